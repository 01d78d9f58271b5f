/*
 * Receives whether a snapshot was saved; createSnapshot in CleanScanner uses it.
 */
package app.clean.category;

/**
 * 快照保存回调。
 */
public interface SnapshotCallback {
    void onSnapshot(boolean saved);
}
