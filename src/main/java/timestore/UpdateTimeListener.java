package timestore;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

import app.update3.DownloadFileInfo;
import fileutil.FileUtils2;
import observer.BatchFilesListener;

/**
 * Applies a newly downloaded update_time.cfg to the update settings.
 */
public class UpdateTimeListener implements BatchFilesListener {
    public final UpdateTimeStore store;

    public UpdateTimeListener(UpdateTimeStore store) {
        this.store = store;
    }

    @Override
    public void onFilesUpdated(List files) {
        for (Object item : files) {
            DownloadFileInfo info = (DownloadFileInfo) item;
            String path = info.getAbsolutePath();
            if (TextUtils.isEmpty(path) && info.path != null && store.context != null) {
                path = new File(store.context.getFilesDir(), info.path).getAbsolutePath();
            }
            if (!TextUtils.isEmpty(path)) {
                FileUtils2.readTimestampFile(path);
            }
        }
    }
}
