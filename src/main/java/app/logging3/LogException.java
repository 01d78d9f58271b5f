/*
 * Unchecked exception that carries only a message, passed to RuntimeException.
 */
package app.logging3;

public class LogException extends RuntimeException {
    public LogException(String msg) {
        super(msg);
    }
}
