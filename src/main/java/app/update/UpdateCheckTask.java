package app.update;

import android.content.Context;

import com.calrorix.android.common.update.Updater;

import app.callback.RequestCallback;
import logging.Logger2;

public class UpdateCheckTask implements Runnable {
    public final RequestCallback callback;
    public final Updater.UpdateDispatcher updaterRequest;

    public UpdateCheckTask(Updater.UpdateDispatcher updater, RequestCallback callback) {
        this.updaterRequest = updater;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = Updater.context;
        try {
            Logger2.info("Update-Updater", "Update thread start running");
            this.updaterRequest.checkByNetworkType(this.callback);
            Updater.threadRunning.set(true);
            Logger2.info("Update-Updater", "Update request finish~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        } catch (Exception e) {
            Logger2.error("Update-Updater", "Do check error" + e);
            this.updaterRequest.notifyCallback(this.callback);
        }
        Context contextAfter = Updater.context;
    }
}
