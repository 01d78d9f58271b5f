/*
 * Runs events forwarded by the bridge provider one at a time on the IntentService worker thread,
 * handing each intent that has an action to a new SecurityBroadcastProcessor built on the
 * application context.
 */
package com.samsung.android.sm.security.model.trigger;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.security2.SecurityBroadcastProcessor;

/**
 * Intent service on background.
 */
public class SecurityBridgeServiceInBg extends IntentService {
    private static final String TAG = "SB_Service";
    public Context appContext;

    public SecurityBridgeServiceInBg() {
        super(TAG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT makes the system restart the service and redeliver the intent if
        // the process dies before the intent is handled.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if(intent == null || intent.getAction() == null) {
            Log.w(TAG, "invalid intent");
            return;
        }

        SecurityBroadcastProcessor broadcastProcessor = new SecurityBroadcastProcessor(appContext);
        broadcastProcessor.handleIntent(intent);
    }
}
