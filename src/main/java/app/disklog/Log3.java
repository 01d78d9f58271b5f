package app.disklog;

/**
 * A tagged logger as Log2.withTag hands it out.
 */
public interface Log3 {
    void debug(String message);

    void error(String message);

    void errorWithCause(String message, Throwable cause);
}
