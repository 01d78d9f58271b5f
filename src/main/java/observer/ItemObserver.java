package observer;

import app.update3.DownloadFileInfo;

/**
 * Gets each downloaded file that no batch listener has subscribed to.
 */
public interface ItemObserver {
    void onFileUpdated(DownloadFileInfo downloadFileInfo);
}
