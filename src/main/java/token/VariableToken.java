package token;

import app.expression.ExpressionReader;
import app.expression.Token;

import java.io.IOException;

/** "$name": a variable, its name without the dollar sign. */
public class VariableToken implements TokenParser {
    @Override
    public Token parse(ExpressionReader reader) throws IOException {
        int start = reader.position;
        reader.read();
        return new Token(FunctionToken.readName(reader), start, Token.TokenKind.VARIABLE);
    }
}
