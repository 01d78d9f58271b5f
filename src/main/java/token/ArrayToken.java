package token;

import app.expression.ExpressionException;
import app.expression.ExpressionReader;
import app.expression.Token;

import java.io.IOException;

/** A bracketed list, kept as its text between the outer brackets (nested brackets included). */
public class ArrayToken implements TokenParser {
    @Override
    public Token parse(ExpressionReader reader) throws IOException, ExpressionException {
        int start = reader.position;
        reader.read();
        StringBuilder text = new StringBuilder();
        int depth = 1;
        int c;
        while (true) {
            c = reader.read();
            if (c == -1) {
                throw new ExpressionException("unterminated array", text.toString(), start);
            }
            if (c == '[') {
                depth++;
            } else if (c == ']' && --depth == 0) {
                break;
            }
            text.append((char) c);
        }
        return new Token(text.toString(), start, Token.TokenKind.STRING);
    }
}
