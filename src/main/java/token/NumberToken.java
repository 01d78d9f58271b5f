package token;

import app.expression.ExpressionReader;
import app.expression.Token;

import java.io.IOException;

/**
 * Digits with an optional point. A trailing L, F or D makes a long, float or double; otherwise a
 * point makes a double and plain digits an int.
 */
public class NumberToken implements TokenParser {
    @Override
    public Token parse(ExpressionReader reader) throws IOException {
        int start = reader.position;
        StringBuilder text = new StringBuilder();
        while (true) {
            reader.mark(0);
            int c = reader.read();
            if (c != -1 && ("0123456789.".indexOf(c) >= 0)) {
                text.append((char) c);
                continue;
            }
            if (c == 'L' || c == 'l') {
                return new Token(text.toString(), start, Token.TokenKind.LONG);
            }
            if (c == 'F' || c == 'f') {
                return new Token(text.toString(), start, Token.TokenKind.FLOAT);
            }
            if (c == 'D' || c == 'd') {
                return new Token(text.toString(), start, Token.TokenKind.DOUBLE);
            }
            reader.reset();
            break;
        }
        Token.TokenKind kind = text.indexOf(".") >= 0 ? Token.TokenKind.DOUBLE : Token.TokenKind.INT;
        return new Token(text.toString(), start, kind);
    }
}
