/*
 * Declares four methods that return nothing: three take no arguments and onLoadingChanged takes a
 * boolean.
 */
package app.category;

public interface ScanCallback {
    void startClean();
    void onCancel();
    void onRetry();
    void onLoadingChanged(boolean isLoading);
}
