package priridex;

/**
 * Receives the block message PreconditionManager reports once all its sources have loaded; null
 * means nothing blocks power sharing.
 */
public interface ResultCallback {
    void onResult(String blockMessage);
}
