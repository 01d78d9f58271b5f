package observer;

import java.util.List;

/**
 * Gets, after a download, the downloaded files among the names it was registered for.
 */
public interface BatchFilesListener {
    void onFilesUpdated(List files);
}
