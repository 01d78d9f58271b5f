package app.security;

/**
 * One action the security broadcast processor runs for a received event.
 */
public interface EventHandler {
    void handle();
}
