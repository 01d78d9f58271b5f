package app.userfile.ui;

import app.files2.MediaItem;

/**
 * Interface for executing file operations.
 */
public interface FileExecutor {

    /**
     * While disabled, openFile returns without opening anything or reporting a result.
     */
    void setEnabled(boolean enabled);

    void openFile(MediaItem mediaItem);

    void setCallback(ExecutionCallback callback);
}
