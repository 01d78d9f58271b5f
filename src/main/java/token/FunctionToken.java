package token;

import app.expression.ExpressionReader;
import app.expression.Token;

import java.io.IOException;

/** A name: true/false give a boolean, null gives null, any other name a function. */
public class FunctionToken implements TokenParser {
    @Override
    public Token parse(ExpressionReader reader) throws IOException {
        int start = reader.position;
        String name = readName(reader);
        if ("true".equals(name) || "false".equals(name)) {
            return new Token(name, start, Token.TokenKind.BOOLEAN);
        }
        if ("null".equals(name)) {
            return new Token(name, start, Token.TokenKind.NULL);
        }
        return new Token(name, start, Token.TokenKind.FUNCTION);
    }

    /** Letters, digits, '_' and '.' up to the first other character, which is not consumed. */
    static String readName(ExpressionReader reader) throws IOException {
        StringBuilder name = new StringBuilder();
        while (true) {
            reader.mark(0);
            int c = reader.read();
            if (c != -1 && (Character.isLetterOrDigit(c) || c == '_' || c == '.')) {
                name.append((char) c);
            } else {
                reader.reset();
                return name.toString();
            }
        }
    }
}
