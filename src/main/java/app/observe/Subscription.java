package app.observe;

/**
 * Thrown by a task to say it was cancelled; observers get it through onCancel.
 */
public class Subscription extends RuntimeException {
    public Subscription(String message) {
        super(message);
    }
}
