/*
 * Token returned by the expression parsers: its text, its position in the expression and its kind,
 * covering literals, variables, operators, functions and separators.
 */
package app.expression;

public class Token {
    public String text;
    public int position;
    public TokenKind kind;

    public enum TokenKind {
        NULL,
        STRING,
        BOOLEAN,
        INT,
        LONG,
        FLOAT,
        DOUBLE,
        DATE,
        VARIABLE,
        OPERATOR,
        FUNCTION,
        SPLITOR
    }

    public Token(String text, int position, TokenKind kind) {
        this.text = text;
        this.position = position;
        this.kind = kind;
    }
}
