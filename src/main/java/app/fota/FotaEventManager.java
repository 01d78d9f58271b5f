/*
 * On a system upgrade, schedules two one-time background jobs through WorkManager, one running
 * GarraTixEventWorker and one running PreloadRecoverDbUpdateWorker. checkFotaUpgrade is the entry
 * point, and the enqueue helpers run only when isDeviceUpgrading holds.
 */
package app.fota;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.samsung.android.sm.external.fota.PreloadRecoverDbUpdateWorker;
import com.samsung.android.sm.external.fota.GarraTixEventWorker;

import app.util5.BuildSDKVersionUtil;

public class FotaEventManager {
    public final Context context;
    public final PackageManager packageManager;

    public FotaEventManager(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public void checkFotaUpgrade() {
        if (isDeviceUpgrading()) {
            // The two requests are enqueued separately, not chained, so neither waits for the
            // other; both carry the same tag.
            enqueueGarraTixWork();
            enqueuePreloadRecoverWork();
        }
    }

    public final boolean isDeviceUpgrading() {
        // The SDK check comes first, so PackageManager.isDeviceUpgrading is only called when it
        // passes.
        return BuildSDKVersionUtil.isOverSOs() && packageManager.isDeviceUpgrading();
    }

    public final void enqueuePreloadRecoverWork() {
        WorkRequest request = new OneTimeWorkRequest.Builder(PreloadRecoverDbUpdateWorker.class)
                .addTag("FotaEventManager").build();
        WorkManager.getInstance(context).enqueue(request);
    }

    public final void enqueueGarraTixWork() {
        WorkRequest request = new OneTimeWorkRequest.Builder(GarraTixEventWorker.class)
                .addTag("FotaEventManager").build();
        WorkManager.getInstance(context).enqueue(request);
    }
}
