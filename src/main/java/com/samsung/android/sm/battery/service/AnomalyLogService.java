/*
 * Receives anomaly-log intents on the IntentService worker thread and passes the intent's extras
 * bundle to SaLogHelper.logAnomalyBundle. Intents without an action or with any other action are
 * ignored. A missing bundle is only logged as an error.
 */
package com.samsung.android.sm.battery.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.salog.SaLogHelper;

public class AnomalyLogService extends IntentService {
    private static final String TAG = "AnomalyLogService";

    public AnomalyLogService() {
        super("AnomalyLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        if(intent.getAction() != null) {
            // ACTION_ANOMALY_LOG will come here.
            switch (intent.getAction()) {
                case "com.sec.android.settings.action.ACTION_ANOMALY_LOG":
                    handleAnomalyLog(intent);
                    break;
                default:
            }
        }

    }

    void handleAnomalyLog(Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "handleAnomalyLog bundle= " + bundle);
        if(bundle != null) {
            SaLogHelper.logAnomalyBundle(bundle);
        } else {
            Log.e(TAG, "handleAnomalyLog : We got anomaly intent from setting but the data(bundle) is null, so we do nothing");
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY means the system does not recreate this service after it is killed, so
        // pending log intents are dropped.
        return START_NOT_STICKY;
    }
}
