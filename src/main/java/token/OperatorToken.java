package token;

import app.expression.ExpressionReader;
import app.expression.Token;

import java.io.IOException;

/** Arithmetic, comparison and logical operators: one character, or two as in "==" and "&&". */
public class OperatorToken implements TokenParser {
    private static final String FIRST = "+-*/%=<>!&|";
    private static final String[] DOUBLE = {"==", "!=", "<=", ">=", "&&", "||"};

    /** True when the reader stands on an operator; the reader position is left unchanged. */
    public static boolean matches(ExpressionReader reader) throws IOException {
        reader.mark(0);
        int c = reader.read();
        reader.reset();
        return c != -1 && FIRST.indexOf(c) >= 0;
    }

    @Override
    public Token parse(ExpressionReader reader) throws IOException {
        int start = reader.position;
        String text = String.valueOf((char) reader.read());
        reader.mark(0);
        int next = reader.read();
        if (next != -1) {
            for (String op : DOUBLE) {
                if (op.equals(text + (char) next)) {
                    return new Token(op, start, Token.TokenKind.OPERATOR);
                }
            }
        }
        reader.reset();
        return new Token(text, start, Token.TokenKind.OPERATOR);
    }
}
