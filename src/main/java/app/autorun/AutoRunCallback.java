/*
 * Receives the new count of auto-run enabled entries from AutoRunAdapter.
 */
package app.autorun;

public interface AutoRunCallback {
    void onCountChanged(int count);
}
