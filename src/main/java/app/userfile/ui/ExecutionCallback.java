/*
 * Receives one boolean telling whether a file-open attempt launched an activity.
 */
package app.userfile.ui;

public interface ExecutionCallback {
    void onResult(boolean success);
}
