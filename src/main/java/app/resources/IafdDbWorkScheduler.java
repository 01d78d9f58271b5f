/*
 * Enqueues a one-time IafdDbUpdateWorker job that runs only while a network is connected. Because
 * the work has a unique name and uses the KEEP policy, a request made while one with the same name
 * is pending or running is dropped rather than queued again.
 */
package app.resources;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.samsung.android.sm.iafd.IafdDbUpdateWorker;

public abstract class IafdDbWorkScheduler {
    private static final String TAG = "IaftUtils";

    public static void enqueueDbUpdate(Context context) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(IafdDbUpdateWorker.class).setConstraints(constraints).build();
        WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, workRequest);
        Log.i(TAG, "enqueueIaftDbUpdateWork");
    }
}
