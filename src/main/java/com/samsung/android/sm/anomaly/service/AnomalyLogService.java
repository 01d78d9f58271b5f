/*
 * Runs on an IntentService worker thread and passes the extras of an anomaly-log intent to
 * AnalyticsLogger as one bundle. Intents with any other action, or with no extras, do nothing
 * beyond a log.
 */
package com.samsung.android.sm.anomaly.service;

import analytics.AnalyticsLogger;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AnomalyLogService extends IntentService {
    private static final String TAG = "AnomalyLogService";

    public AnomalyLogService() {
        super("AnomalyLogService");
    }

    public void handleAnomalyLog(Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "handleAnomalyLog bundle= " + bundle);

        if (bundle != null) {
            AnalyticsLogger.logBundle(bundle);
        } else {
            Log.e(TAG, "handleAnomalyLog : We got anomaly intent from setting but the data(bundle) is null, so we do nothing");
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getAction() != null) {
            if ("com.sec.android.settings.action.ACTION_ANOMALY_LOG".equals(intent.getAction())) {
                handleAnomalyLog(intent);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass call queues the intent for onHandleIntent, and START_NOT_STICKY means a
        // killed service is not restarted to redeliver it.
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }
}
