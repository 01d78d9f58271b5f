/*
 * Routes incoming security intents to handler objects by action string and runs the chosen
 * handler's handle method once. handleIntent gates everything on a system property: dispatchAction
 * runs only when antimalware is not disabled, and otherwise the intent is just logged. The context
 * kept is the application context. The optional notifier is passed to the handlers for the
 * scan-progress, close and unbind actions.
 */
package app.security2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.security.AasaUpdateHandler;
import app.security.BgScanCompletedHandler;
import app.security.CallbackHandler;
import app.security.CancelNotificationHandler;
import app.security.EventHandler;
import app.security.EulaIgnoreHandler;
import app.security.EulaNotificationHandler;
import app.security.KapIntentHandler;
import app.security.ScanProgressHandler;
import app.security.SecurityNotifier;
import app.security.ThreatNotificationHandler;

import app.util6.DeviceFeatures;

public class SecurityBroadcastProcessor {
    public Context context;
    public SecurityNotifier controller;

    public SecurityBroadcastProcessor(Context context, SecurityNotifier controller) {
        this.context = context.getApplicationContext();
        this.controller = controller;
    }

    /**
     * Leaves controller null, so the progress, close and unbind handlers built by dispatchAction
     * receive null.
     */
    public SecurityBroadcastProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * With the feature disabled, a null intent or null action logs a warning and any other intent
     * logs that the feature is off; nothing is dispatched in either case.
     */
    public void handleIntent(Intent intent) {
        if (isAntimalwareEnabled()) {
            dispatchAction(intent);
        } else if (intent == null || intent.getAction() == null) {
            Log.w("SB_Processor", "Intent or action is null");
        } else {
            Log.i("SB_Processor", "Feature disabled");
        }
    }

    /**
     * Enabled by default; setting the security.antimalware.disable property turns off all
     * dispatching.
     */
    public final boolean isAntimalwareEnabled() {
        return !DeviceFeatures.isSystemPropertySet("security.antimalware.disable");
    }

    public final void dispatchAction(Intent intent) {
        // A null intent becomes the empty action, which passes the null check and falls to the
        // default branch, so it is logged as undefined.
        String action = intent == null ? "" : intent.getAction();
        if (action == null) {
            Log.w("SB_Processor", "no action");
        } else {
            Log.i("SB_Processor", "action : " + action);
            EventHandler handler;
            // Several actions share one handler type: the three threat-related actions build a
            // ThreatNotificationHandler with the intent attached, and the three scan-progress
            // actions build a ScanProgressHandler with the intent and the notifier.
            switch (action) {
                case "com.samsung.android.sm.security.ACTION_EUALA_IGNORE_BUTTON":
                    handler = new EulaIgnoreHandler(this.context);
                    break;
                case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT":
                case "com.samsung.android.sm.security.ACTION_WIDGET_UPDATE":
                case "com.samsung.android.sm.security.service.ACTION_THREAT_PACKAGE_REMOVED":
                    handler = new ThreatNotificationHandler(this.context, intent);
                    break;
                case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITHOUT_THREAT":
                case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_STARTED":
                case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_ONGOING":
                    handler = new ScanProgressHandler(this.context, intent, this.controller);
                    break;
                case "com.samsung.android.sm.security.service.ACTION_AASA_DETECTION_UPDATE":
                    handler = new AasaUpdateHandler(this.context, intent);
                    break;
                case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE":
                    handler = new CancelNotificationHandler(this.context, this.controller);
                    break;
                case "com.samsung.android.sm.security.ACTION_UNBIND_DEVICE_SECURITY_SVC":
                    handler = new CallbackHandler(this.controller);
                    break;
                case "com.samsung.android.sm.security.service.ACTION_SERVICE_STATUS_CHANGED":
                    handler = new BgScanCompletedHandler(this.context, intent);
                    break;
                case "com.samsung.android.sm.security.service.ACTION_EULA_NOTIFICATION":
                    handler = new EulaNotificationHandler(this.context);
                    break;
                case "samsung.intent.action.knox.TIMA_APPLICATION":
                    handler = new KapIntentHandler(this.context);
                    break;
                // An unknown action leaves handler null, so nothing runs after the warning.
                default:
                    Log.w("SB_Processor", "undefined action : " + action);
                    handler = null;
                    break;
            }
            if (handler != null) {
                handler.handle();
            }
        }
    }
}
