/*
 * Runs background work queued through JobIntentService that loads the anomaly history store and
 * then deletes records read from it for a window starting at the latest integration time kept in
 * preferences. onHandleWork must create and reload historyDb before cleanupIllegalHistory runs,
 * because that method reads the field directly.
 */
package com.samsung.android.sm.history;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import sm.anomaly.ui.AnomalyDataManager;

import app.context.SecurityPrefs;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class SdhmsIntegrationService extends JobIntentService {
    private static final int INTEGRATION_WORK_ID = 5000;
    private static final String TAG = "DC.SdhmsIntegrationService";

    private AnomalyDataManager historyDb;

    /**
     * Every call uses the same job id, so JobIntentService puts all this work in one queue.
     */
    public static void enqueue(Context context, Intent intent) {
        SemLog.d(TAG, "enqueueWork : Enqueue Sdhms integration work in JobScheduler");
        JobIntentService.enqueueWork(context, SdhmsIntegrationService.class, INTEGRATION_WORK_ID, intent);
    }

    public void cleanupIllegalHistory() {
        long lastIntegTime = SecurityPrefs.getInstance(getApplicationContext()).getLatestIntegTime();
        long now = System.currentTimeMillis();

        // A stored time later than the wall clock cannot come from a past run; for example, a
        // value one hour ahead of now makes the history get trimmed with now as the cutoff, and
        // the start time is then read from the store.
        if (lastIntegTime > now) {
            SemLog.e(TAG, "Abnormal time, so we need to remove illegal data : " + lastIntegTime);
            historyDb.trimOlderThan(now);

            // we need to refresh lastIntegTime after deleteHistory
            lastIntegTime = historyDb.getLastScanTime();
        }

        // The records found for the window starting at lastIntegTime go straight to
        // deleteAnomalies.
        ArrayList<AppIssueHistoryData> result = historyDb.getUsageHistory(lastIntegTime);
        historyDb.deleteAnomalies(result);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        SemLog.d(TAG, "onHandleWork");
        // A new manager is built for each work item, so reload sees the store as it is when this
        // intent is handled.
        historyDb = new AnomalyDataManager(getApplicationContext());
        historyDb.reload();
        cleanupIllegalHistory();
    }
}
