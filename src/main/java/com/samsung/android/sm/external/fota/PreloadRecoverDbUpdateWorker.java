/*
 * Background worker that, only on platforms passing the version check, builds the preload recovery
 * database and reports whether any preload APKs were counted afterwards.
 */
package com.samsung.android.sm.external.fota;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.appmanagement.data.PreloadAppRepo;
import app.fota.BatteryEventResult;
import app.util5.BuildSDKVersionUtil;

public class PreloadRecoverDbUpdateWorker extends FotaEventWorker {
    public PreloadRecoverDbUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public boolean shouldRun() {
        return BuildSDKVersionUtil.isSemPlatformAtLeast150500();
    }

    @Override
    public BatteryEventResult getResult() {
        // A new repository is made on each run from the application context, not the stored
        // context field.
        PreloadAppRepo repository = new PreloadAppRepo(getApplicationContext());
        repository.initPreloadRecoveryDb();
        // A count of zero is treated as a failed build, so doWork returns Result.failure(); any
        // positive count succeeds.
        if (repository.getPreloadApkCount() > 0) {
            return BatteryEventResult.SUCCESS;
        } else {
            return BatteryEventResult.FAIL;
        }
    }
}
