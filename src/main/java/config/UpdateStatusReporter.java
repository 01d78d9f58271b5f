package config;

import app.update.UpdateContext;
import app.update3.DownloadFileInfo;
import logging.Logger2;

/**
 * Records how each item of an update ended: ignored by its rule, failed or done. type is the
 * item kind ("a" apply, "d" download).
 */
public abstract class UpdateStatusReporter {
    public static final String TAG = "UpdateStatus";

    public static void reportIgnored(UpdateContext context, DownloadFileInfo item) {
        Logger2.info(TAG, "ignored " + item.path + " on board " + context.updateBoard);
    }

    public static void reportFailure(UpdateContext context, DownloadFileInfo item, String type) {
        Logger2.warn(TAG, "failed " + type + " " + item.path + " on board " + context.updateBoard);
    }

    public static void reportSuccess(UpdateContext context, DownloadFileInfo item, String type) {
        Logger2.info(TAG, "done " + type + " " + item.path + " version " + item.version);
    }
}
