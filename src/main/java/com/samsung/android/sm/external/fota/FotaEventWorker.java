/*
 * Runs a subclass's task as background WorkManager work, but only when the subclass's shouldRun
 * check passes, and turns its BatteryEventResult into a WorkManager Result.
 */
package com.samsung.android.sm.external.fota;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.fota.BatteryEventResult;

public abstract class FotaEventWorker extends Worker {
    public final Context context;

    public FotaEventWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        // Starts as NOT_TRIGGERED, so a run skipped by shouldRun reports success rather than
        // failure.
        BatteryEventResult result = BatteryEventResult.NOT_TRIGGERED;
        if (shouldRun()) {
            result = getResult();
        }
        // Only FAIL maps to Result.failure(); SUCCESS and NOT_TRIGGERED both map to Result.success().
        return result == BatteryEventResult.FAIL
                ? Result.failure()
                : Result.success();
    }

    /**
     * Checked on every doWork call before getResult; when it returns false, getResult is not
     * called.
     */
    public abstract boolean shouldRun();

    public abstract BatteryEventResult getResult();
}
