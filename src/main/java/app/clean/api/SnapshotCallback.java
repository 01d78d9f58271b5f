package app.clean.api;

/**
 * Told whether the scan snapshot was written.
 */
public interface SnapshotCallback {
    void onSnapshot(boolean saved);
}
