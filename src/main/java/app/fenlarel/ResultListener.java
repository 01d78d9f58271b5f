package app.fenlarel;

/**
 * Told how a junk scan is going: a status code, the progress and a description of the item being
 * scanned.
 */
public interface ResultListener {
    void onResult(int status, int progress, String description);
}
