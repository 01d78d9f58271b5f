package app.userfile.ui;

/**
 * Told after a list item was opened or otherwise executed, for event logging.
 */
public interface ActionHandler {
    void onItemExecuted();
}
