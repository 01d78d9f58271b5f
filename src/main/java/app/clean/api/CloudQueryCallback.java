package app.clean.api;

/**
 * Handed to cloudQueryAsync; told on the caller's handler when the cloud query can't run.
 */
public interface CloudQueryCallback {
    void onQueryFailed();
}
