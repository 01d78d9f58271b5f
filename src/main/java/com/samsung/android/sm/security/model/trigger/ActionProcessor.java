/*
 * Routes each incoming intent to one handler chosen by its action string, then runs that handler's
 * handle() at once. process() is the entry point; it checks a system-property switch before
 * calling dispatchAction(). The processor keeps the application context and an optional
 * SecurityNotifier, which it passes to the handlers that report back: scan progress, notification
 * cancel and unbind.
 */
package com.samsung.android.sm.security.model.trigger;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.security.AasaUpdateHandler;
import app.security.BgScanCompletedHandler;
import app.security.CallbackHandler;
import app.security.CancelNotificationHandler;
import app.security.EulaIgnoreHandler;
import app.security.EulaNotificationHandler;
import app.security.EventHandler;
import app.security.KapIntentHandler;
import app.security.ScanProgressHandler;
import app.security.SecurityNotifier;
import app.security.ThreatNotificationHandler;
import app.util6.DeviceFeatures;

public class ActionProcessor {
    private static final String TAG = "SB_Processor";

    /**
     * The application context is kept rather than the caller's, so the processor does not hold on
     * to an activity or service.
     */
    private Context context;
    /**
     * This stays null when the one-argument constructor is used, so ScanProgressHandler,
     * CancelNotificationHandler and CallbackHandler then receive null.
     */
    private SecurityNotifier listener;

    ActionProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    ActionProcessor(Context context, SecurityNotifier listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }


    /**
     * Returns true unless DeviceFeatures reports security.antimalware.disable as set. It is
     * checked on every process() call, so a change applies from the next intent.
     */
    private boolean isFeatureEnabled() {
        return !DeviceFeatures.isSystemPropertySet("security.antimalware.disable");
    }

    private void dispatchAction(final Intent intent) {
        EventHandler action = null;
        // A null intent becomes "", which falls to the default branch and is logged as undefined.
        // A null action returns here, because switching on a null String would throw
        // NullPointerException.
        String intentAction = intent == null ? "" : intent.getAction();
        if (intentAction == null) {
            Log.w(TAG, "no action");
            return;
        }

        Log.i(TAG, "action : " + intentAction);
        switch(intentAction) {
            case "com.samsung.android.sm.security.ACTION_EUALA_IGNORE_BUTTON":
                action = new EulaIgnoreHandler(context);
                break;
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_STARTED":
            // Completed-without-threat below also goes to ScanProgressHandler with the listener,
            // while completed-with-threat goes to ThreatNotificationHandler instead.
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_ONGOING":
                action = new ScanProgressHandler(context, intent, listener);
                break;
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT":
            case "com.samsung.android.sm.security.ACTION_WIDGET_UPDATE":
            case "com.samsung.android.sm.security.service.ACTION_THREAT_PACKAGE_REMOVED":
                action = new ThreatNotificationHandler(context, intent);
                break;
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITHOUT_THREAT":
                action = new ScanProgressHandler(context, intent, listener);
                break;
            case "com.samsung.android.sm.security.service.ACTION_AASA_DETECTION_UPDATE":
                action = new AasaUpdateHandler(context, intent);
                break;
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE":
                action = new CancelNotificationHandler(context, listener);
                break;
            case "com.samsung.android.sm.security.ACTION_UNBIND_DEVICE_SECURITY_SVC":
                action = new CallbackHandler(listener);
                break;
            case "com.samsung.android.sm.security.service.ACTION_SERVICE_STATUS_CHANGED":
                action = new BgScanCompletedHandler(context, intent);
                break;
            case "com.samsung.android.sm.security.service.ACTION_EULA_NOTIFICATION":
                action = new EulaNotificationHandler(context);
                break;
            case "samsung.intent.action.knox.TIMA_APPLICATION":
                action = new KapIntentHandler(context);
                break;
            default:
                Log.w(TAG, "undefined action : " + intentAction);
        }

        // The action is null only for unknown actions, which are logged and dropped.
        if (action != null) {
            action.handle();
        }
    }

    /**
     * Handle intent
     * @param intent intent to handle
     */
    public void process(final Intent intent) {
        // When the feature is disabled, no handler runs and the intent is only logged, with a
        // separate message if it or its action is null.
        if (isFeatureEnabled()) {
            dispatchAction(intent);
        } else {
            if (intent == null || intent.getAction() == null) {
                Log.w(TAG, "Intent or action is null");
            } else {
                Log.i(TAG, "Feature disabled");
            }
        }
    }
}
