/*
 * Worker whose run check and result both come from one GarraTixEventExecutor, built per worker
 * instance from the constructor's context.
 */
package com.samsung.android.sm.external.fota;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.fota.BatteryEventResult;
import app.fota.GarraTixEventExecutor;

/**
 * Hands both the run check and the work itself to GarraTixEventExecutor.
 */
public class GarraTixEventWorker extends FotaEventWorker {
    public final GarraTixEventExecutor batteryHelper;

    public GarraTixEventWorker(Context context, WorkerParameters params) {
        super(context, params);
        // Created right after super(), so shouldRun and getResult can rely on it being set
        // whenever doWork calls them.
        batteryHelper = new GarraTixEventExecutor(context);
    }

    @Override
    public boolean shouldRun() {
        return batteryHelper.isEnabled();
    }

    @Override
    public BatteryEventResult getResult() {
        return batteryHelper.execute();
    }
}
