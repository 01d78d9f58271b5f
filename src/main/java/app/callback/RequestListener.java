package app.callback;

/**
 * Called just before an update request is sent.
 */
public interface RequestListener {
    void onBeforeRequest();
}
