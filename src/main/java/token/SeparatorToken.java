package token;

import app.expression.ExpressionReader;
import app.expression.Token;

import java.io.IOException;

/** One of "(", ")" and ",". */
public class SeparatorToken implements TokenParser {
    @Override
    public Token parse(ExpressionReader reader) throws IOException {
        int start = reader.position;
        return new Token(String.valueOf((char) reader.read()), start, Token.TokenKind.SPLITOR);
    }
}
