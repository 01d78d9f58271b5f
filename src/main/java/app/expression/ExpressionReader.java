/*
 * StringReader that counts consumed characters and splits an expression into tokens. Each read
 * override adds what it returned to both counters. mark clears the since-mark count and reset
 * subtracts it, so position still matches the stream after a peek. nextToken skips whitespace and
 * peeks the first character to pick a token parser. It then hands that parser the reader, rewound
 * to the token start.
 */
package app.expression;

import java.io.IOException;
import java.io.StringReader;
import java.nio.CharBuffer;

import token.ArrayToken;
import token.FunctionToken;
import token.NumberToken;
import token.OperatorToken;
import token.SeparatorToken;
import token.StringToken;
import token.TokenParser;
import token.VariableToken;

public class ExpressionReader extends StringReader {
    // Characters consumed overall, and characters consumed since the last mark.
    public int position = 0;
    public int markPosition = 0;

    @Override
    public int read() throws IOException {
        int r = super.read();
        if (r != -1) {
            this.position++;
            this.markPosition++;
        }
        return r;
    }

    @Override
    public int read(char[] cbuf) throws IOException {
        // Calls StringReader's three-argument read directly; Reader's one-argument version would
        // route through the overridden three-argument read and count the characters twice.
        int r = super.read(cbuf, 0, cbuf.length);
        if (r > 0) {
            this.position += r;
            this.markPosition += r;
        }
        return r;
    }

    @Override
    public int read(CharBuffer target) throws IOException {
        // Copies through a temporary array sized to the buffer's remaining space, so the counters
        // are updated once without going through the overridden array read.
        char[] buf = new char[target.remaining()];
        int r = super.read(buf, 0, buf.length);
        if (r > 0) {
            target.put(buf, 0, r);
        }
        if (r > 0) {
            this.position += r;
            this.markPosition += r;
        }
        return r;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        int r = super.read(cbuf, off, len);
        if (r > 0) {
            this.position += r;
            this.markPosition += r;
        }
        return r;
    }

    public ExpressionReader(String expression) {
        super(expression);
    }

    public Token nextToken() throws IOException, ExpressionException {
        int c;
        do {
            // Marking before each read lets reset rewind to just before the first non-whitespace
            // character; end of input yields null instead of a token.
            mark(0);
            c = read();
            if (c == -1) {
                return null;
            }
        } while (" \r\n\t".indexOf((char) c) >= 0);
        reset();
        mark(0);
        int c1 = read();
        reset();
        if (c1 == -1) {
            throw new ExpressionException("流已结束");
        }
        char ch1 = (char) c1;
        TokenParser parser;
        try {
            if (ch1 == '\"') {
                parser = (TokenParser) StringToken.class.newInstance();
            } else if (ch1 == '[') {
                parser = (TokenParser) ArrayToken.class.newInstance();
            } else if (ch1 == '$') {
                parser = (TokenParser) VariableToken.class.newInstance();
            } else if ("(),".indexOf(ch1) >= 0) {
                parser = (TokenParser) SeparatorToken.class.newInstance();
            } else if ("01234567890.".indexOf(ch1) >= 0) {
                parser = (TokenParser) NumberToken.class.newInstance();
            } else if (OperatorToken.matches(this)) {
                parser = (TokenParser) OperatorToken.class.newInstance();
            } else {
                parser = (TokenParser) FunctionToken.class.newInstance();
            }
        } catch (Exception e) {
            throw new ExpressionException(e);
        }
        return parser.parse(this);
    }

    @Override
    public void mark(int readAheadLimit) throws IOException {
        super.mark(readAheadLimit);
        this.markPosition = 0;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        this.position -= this.markPosition;
    }
}
