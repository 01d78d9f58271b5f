/*
 * WorkManager job that asks the "com.samsung.android.sm.dcapi" content provider to run
 * "checkIaftConfigUpdate", passing a Bundle whose "file_name" entry is null. Errors are logged,
 * and the job reports success in every case.
 */
package com.samsung.android.sm.iafd;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.android.util.SemLog;

public class IafdDbUpdateWorker extends Worker {
    public IafdDbUpdateWorker(Context context,
                              WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Result doWork() {
        SemLog.d("IaftDbUpdateWorker", "doWork");
        try {
            Bundle bundle = new Bundle();
            String fileName = null;
            bundle.putString("file_name", fileName);
            getApplicationContext().getContentResolver().call("com.samsung.android.sm.dcapi",
                    "checkIaftConfigUpdate", null, bundle);
        } catch (Exception e) {
            Log.e("IaftDbUpdateWorker", "doWork error", e);
        }
        // Success is returned even after an exception, so WorkManager does not retry.
        return Result.success();
    }
}
