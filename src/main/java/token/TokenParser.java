package token;

import app.expression.ExpressionException;
import app.expression.ExpressionReader;
import app.expression.Token;

import java.io.IOException;

/**
 * Reads one token of an expression from the reader, which stands on the token's first character.
 */
public interface TokenParser {
    Token parse(ExpressionReader reader) throws IOException, ExpressionException;
}
