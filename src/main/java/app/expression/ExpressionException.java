package app.expression;

/**
 * Checked exception for expression reading. The Throwable form wraps parser instantiation failures
 * in nextToken.
 */
public class ExpressionException extends Exception {
    public ExpressionException(String msg) {
        super(msg);
    }

    public ExpressionException(Throwable cause) {
        super(cause);
    }

    /**
     * An error at position in the given expression text or function name.
     */
    public ExpressionException(String msg, String expression, int position) {
        super(msg + " (" + expression + " @" + position + ")");
    }
}
