/*
 * Receives broadcasts and hands each recognised action to a small handler. The handlers start the
 * data-usage service, clear PSM flags when the user has changed the screen timeout or turned night
 * mode on, and forward doze and enhanced-security changes to the com.samsung.android.sm_cn package
 * as service intents. They also remove per-package records on package events and prune old history
 * rows when the date changes. Most handlers take their context from AppContextHolder; the
 * forwarding handlers use the context passed to onReceive. Package handling is handed to
 * TaskRunner and record pruning to a new Thread, while the other actions run inline in onReceive.
 */
package com.samsung.android.sm.dorderia;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sm.datausage.service.DataUsageService;
import com.samsung.android.util.SemLog;

import app.util5.ShortcutHelper;
import app.util5.TaskRunner;
import app.util5.AppUtils;

import dorderia.ExternalEventRegistrar;

import app.context.AppContextHolder;

import app.highcpu.contract.AppStartProvider;
import app.highcpu.contract.SmProvider;

public class DordeRiaReceiver extends BroadcastReceiver {

    /**
     * Builds an explicit intent to DataUsageService that carries the received action and the
     * current time under "timeinfo". Any exception from building or starting it is logged and
     * swallowed, so onReceive still returns normally.
     */
    public final void startDataUsageService(final String action) {
        try {
            Intent i = new Intent();
            i.setPackage(AppContextHolder.getAppContext().getPackageName());
            i.setAction(action);
            i.putExtra("timeinfo", System.currentTimeMillis());
            i.setClass(AppContextHolder.getAppContext(),
                    DataUsageService.class);

            AppContextHolder.getAppContext().startService(i);
        } catch (Exception e) {
            SemLog.e("Dc.ExternalEventReceiver", "Error in handleReminderBroadcast e = " + e.toString());
        }
    }

    /**
     * The default of 0 for an unset setting also counts as "changed", because any value other than
     * 30000 ms clears the flag and unregisters the event. For example, 60000 or an unset value
     * leads to unregistering, while 30000 leaves everything as it is.
     */
    public final void checkScreenTimeout() {
        int currentScreenTimeout = Settings.System.getInt(AppContextHolder.getAppContext().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
        if (currentScreenTimeout != 30000) {
            Log.i("Dc.ExternalEventReceiver", "user have change the screen timeout value");
            Settings.Global.putInt(AppContextHolder.getAppContext().getContentResolver(),
                    "screen_timeout_set_by_psm_flag", 0);

            ExternalEventRegistrar.unRegisterScreenTimeoutEvent(AppContextHolder.getAppContext());
        }
    }

    /**
     * An unset setting reads as -1. Only the value 1 unregisters the night-mode event and clears
     * the flag; any other value leaves both untouched.
     */
    public final void checkUiNightMode() {
        int currentNightMode = Settings.Secure.getInt(AppContextHolder.getAppContext().getContentResolver(),
                "ui_night_mode", -1);

        Log.i("Dc.ExternalEventReceiver", " ui night mode " + currentNightMode);
        if (currentNightMode == 1) {//current setting night mode is on

            ExternalEventRegistrar.unRegisterNightModeEvent(AppContextHolder.getAppContext());

            Settings.Global.putInt(AppContextHolder.getAppContext().getContentResolver(),
                    "dark_mode_turn_on_by_psm_flag", 0);

        }
    }

    public final void cleanupOldRecordsAsync() {
        // Each call starts a separate unmanaged thread, so two date changes in quick succession
        // run two deletes at the same time.
        Thread th = new Thread(() -> DordeRiaReceiver.deleteOldRecords());

        th.start();
    }

    public static void deleteOldRecords() {
        try {
            // Two retention windows apply: app-start history older than 30 days and anomaly rows
            // older than 7 days. Each cutoff is written into the selection as a plain number. Both
            // deletes share one try block, so if the first delete throws, the second is skipped.
            final long softDeleteMillis = AppUtils.getDaysAgoMillis(30) ;
            AppContextHolder.getAppContext().getContentResolver().delete(
                    AppStartProvider.AppStartColumns.historyUri,
                    "requestTime<" + softDeleteMillis,
                    null);

            final long anomTime = AppUtils.getDaysAgoMillis(7);
            AppContextHolder.getAppContext().getContentResolver().delete(
                    SmProvider.AnomalyTableColumns.anomalyTableUri,
                            "time<" + anomTime,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handlePackageEvent(final Intent intent, final Context context) {
        Uri uri = intent.getData();
        // An intent without a data Uri is ignored. For "package:com.example.app",
        // getSchemeSpecificPart yields "com.example.app".
        if (uri == null) {
            return;
        }

        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // The uid falls back to 0 when the extra is missing, and deletes then only match rows
        // stored with uid 0.
        final int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
        String packageName = uri.getSchemeSpecificPart();

        ContentValues value = new ContentValues();
        value.put("package_name", packageName);
        value.put("uid", uid);

        // When EXTRA_REPLACING is true, anomaly and app-issue rows matching both package and uid
        // are deleted. Otherwise the package/uid values go to verifyOther with no selection, so
        // which rows change is left to that provider.
        if (replacing) // remove
        {
            String[] whereArgs = {packageName, String.valueOf(uid)};
            String where = "package_name=? AND uid=?";
            context.getContentResolver().delete(SmProvider.AnomalyTableColumns.anomalyTableUri, where, whereArgs);
            context.getContentResolver().delete(SmProvider.AppIssueHistoryColumns.appIssueHistoryUri, where, whereArgs);
        } else
        {
            context.getContentResolver().update(
                    SmProvider.VerifyOtherColumns.verifyOtherUri, value, null, null);
        }
    }

    public final void sendDozeAllowListChanged(final Context context) {
        // Re-sends the same action as a service start limited to com.samsung.android.sm_cn, with
        // no component set. Unlike startDataUsageService, exceptions from startService propagate
        // to onReceive.
        Intent dozeIntent = new Intent("com.samsung.android.sm.ACTION_DOZE_ALLOW_LIST_CHANGED");
        dozeIntent.setPackage("com.samsung.android.sm_cn");
        context.startService(dozeIntent);
    }

    public final void sendEnhancedSecurityChanged(final Context context) {
        Intent smIntent = new Intent("com.samsung.android.sm.ACTION_ENHANCED_SECURITY_MODE_CHANGED");
        smIntent.setPackage("com.samsung.android.sm_cn");
        context.startService(smIntent);
    }

    public final void handlePackageRemove(final Context context, final Intent intent) {
        // Hands the work to TaskRunner, so onReceive returns without waiting for the provider
        // calls.
        TaskRunner.getInstance().execute(() -> handlePackageEvent(intent, context));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Log.i("Dc.ExternalEventReceiver", "action " + action);

        // Switching on a null String throws NullPointerException, so the received intent must
        // carry an action.
        switch (action)
        {
            // After an app update or lazy boot, all registered external events are dropped and the
            // removal shortcut is refreshed.
            case Intent.ACTION_MY_PACKAGE_REPLACED:
            case "com.samsung.intent.action.LAZY_BOOT_COMPLETE":
                ExternalEventRegistrar.unregisterAllEvents(context);
                new ShortcutHelper().updateRemoveShortcut(context);
                break;
            case "com.samsung.android.sm.ACTION_SCREEN_OFF":
            case "com.samsung.android.sm.ACTION_USER_PRESENT":
                startDataUsageService(action);
                break;
            case "com.samsung.android.sm.ACTION_CHECK_SCREEN_TIMEOUT":
                checkScreenTimeout();
                break;
            case "com.samsung.android.sm.ACTION_DOZE_ALLOW_LIST_CHANGED":
                sendDozeAllowListChanged(context);
                break;
            case "com.samsung.android.sm.ACTION_ENHANCED_SECURITY_MODE_CHANGED":
                sendEnhancedSecurityChanged(context);
                break;
            case "com.samsung.android.sm.ACTION_PKG_REMOVE":
                handlePackageRemove(context, intent);
                break;
            case "com.samsung.android.sm.ACTION_CHECK_UI_NIGHT_MODE":
                checkUiNightMode();
                break;
            case Intent.ACTION_DATE_CHANGED:
                cleanupOldRecordsAsync();
                break;
            // Unrecognised actions are ignored.
            default:
                break;
        }
    }
}
