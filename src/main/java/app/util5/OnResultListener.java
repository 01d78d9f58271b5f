package app.util5;

/**
 * A screen part that reacts to a settings-search result: onResult gets the search key the screen
 * was opened with, so the part that owns the key can highlight itself.
 */
public interface OnResultListener {
    void onResult(String key);
}
