package token;

import app.expression.ExpressionException;
import app.expression.ExpressionReader;
import app.expression.Token;

import java.io.IOException;

/** A double-quoted string; a backslash takes the next character as is. */
public class StringToken implements TokenParser {
    @Override
    public Token parse(ExpressionReader reader) throws IOException, ExpressionException {
        int start = reader.position;
        reader.read();
        StringBuilder text = new StringBuilder();
        int c;
        while ((c = reader.read()) != '"') {
            if (c == -1) {
                throw new ExpressionException("unterminated string", text.toString(), start);
            }
            if (c == '\\') {
                c = reader.read();
                if (c == -1) {
                    throw new ExpressionException("unterminated string", text.toString(), start);
                }
            }
            text.append((char) c);
        }
        return new Token(text.toString(), start, Token.TokenKind.STRING);
    }
}
