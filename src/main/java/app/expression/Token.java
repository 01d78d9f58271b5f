package app.expression;

/**
 * Plain holder filled by the token parsers. All fields are public and can be changed.
 */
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

    public Token(String t, int p, TokenKind k) {
        this.text = t;
        this.position = p;
        this.kind = k;
    }
}
