package app.callback;

/**
 * Called once the update module is initialized, or its wait for that has timed out.
 */
public interface ReadyListener {
    void onReady();
}
