/*
 * Runs RebootManager operations on the IntentService worker thread, chosen by the intent's action,
 * with a new manager built for each intent. Two actions come from DisplayIssueReceiver, two are
 * named by the public constants, and the system time-changed broadcast re-registers a pending
 * schedule. Unknown actions fall through with no effect.
 */
package com.samsung.android.sm.scheduled.reboot.displayissuerestart;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import obnoza.RebootManager;

public class DisplayIssueService extends IntentService {

    private static final String TAG = "DisplayIssueService";
    /**
     * Public names for the dismiss and reboot-now actions; they match the literals compared in
     * onHandleIntent.
     */
    public static final String ACTION_SVC_NOTI_DISMISS_DISPLAY_NOTI = "com.samsung.android.sm.ACTION_SVC_NOTI_DISMISS_DISPLAY_NOTI";
    public static final String ACTION_SVC_NOTI_REBOOT_NOW = "com.samsung.android.sm.ACTION_SVC_NOTI_REBOOT_NOW";

    public DisplayIssueService() {
        super("DisplayIssueService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent has no action to dispatch, so nothing is done.
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        RebootManager rebootManager = new RebootManager(context);
        Log.i(TAG, "Received action " + intent.getAction());

        if ("com.samsung.android.sm.ACTION_SVC_HANDLE_DISPLAY_ISSUE_BR".equals(intent.getAction())) {
            // Handling the issue both registers the alarm and shows the reboot notification.
            rebootManager.registerAlarm();
            rebootManager.showRebootNotification();
        } else if ("com.samsung.android.sm.ACTION_SVC_REBOOT_DISPLAY_ISSUE".equals(intent.getAction())) {
            // If a reboot is allowed, rebootOrRegisterAlarm decides between the two; otherwise
            // only the alarm is registered.
            if (rebootManager.isRebootAllowed()) {
                rebootManager.rebootOrRegisterAlarm();
            } else {
                rebootManager.registerAlarm();
            }
        } else if ("com.samsung.android.sm.ACTION_SVC_NOTI_REBOOT_NOW".equals(intent.getAction())) {
            rebootManager.rebootDevice();
        } else if ("com.samsung.android.sm.ACTION_SVC_NOTI_DISMISS_DISPLAY_NOTI".equals(intent.getAction())) {
            rebootManager.cancelNotification();
        } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
            rebootManager.reRegisterIfScheduled();
        }
    }
}
