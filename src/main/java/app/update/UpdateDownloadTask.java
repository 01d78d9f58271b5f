package app.update;

import com.calrorix.android.common.update.Updater;

import java.util.List;

import app.callback.BooleanCallback;
import logging.Logger2;

public class UpdateDownloadTask implements Runnable {

    public final Updater.UpdateDispatcher updaterRequest;
    public final List items;
    public final BooleanCallback resultCallback;

    public UpdateDownloadTask(Updater.UpdateDispatcher request, List items, BooleanCallback callback) {
        this.updaterRequest = request;
        this.items = items;
        this.resultCallback = callback;
    }

    @Override
    public void run() {

        try {
            this.updaterRequest.updateChecker.startUpdate(Updater.updateManager, items, this.resultCallback);
        } catch (Exception e) {
            Logger2.error("Update-Updater", "Exception" + e);
            if(this.resultCallback!=null)this.resultCallback.onResult(false);
        }
    }
}
