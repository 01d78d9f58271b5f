/*
 * Handles a fast battery drain broadcast, but only while AppPowerUtils reports IBS as enabled. It
 * logs an analytics event and replaces notification 10002 with one that opens a battery settings
 * screen. When the broadcast carries a trigger time, it also writes two history rows to the app's
 * content provider through TaskRunner. Both rows use optimization type 2: the first has status 0
 * and the second has status 1.
 */
package com.samsung.android.sm.battery.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.battery.AppPowerUtils;

import app.context.AppContextHolder;

import app.highcpu.contract.SmProvider;

import app.util5.TaskRunner;

import notification.NotificationHelper;

import app.logging4.SaLogger;

import app.util6.DeviceFeatures;

public class FastBatteryDrainReceiver extends BroadcastReceiver {
    /**
     * Worked example: a trigger time of 1000 handled at 1500 inserts the row (status 0, time 1000)
     * and then the row (status 1, time 1500).
     */
    private void handleIbsEnterTime(long enterTime) {
        insertOptimizationRecord(0, enterTime);
        insertOptimizationRecord(1, System.currentTimeMillis());
        Log.i("FastBatteryDrainReceiver", "enterIBSTime is " + enterTime + ", currentTimeMillis is " + System.currentTimeMillis());
    }

    /**
     * The content resolver comes from AppContextHolder, so callers such as the background task
     * need not pass a context.
     */
    public final void insertOptimizationRecord(int status, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("optimization_type", 2);
        contentValues.put("optimization_status", Integer.valueOf(status));
        contentValues.put("optimization_time", Long.valueOf(time));
        AppContextHolder.getAppContext().getContentResolver().insert(SmProvider.BeldaLorHistoryColumns.beldaLorHistoryUri, contentValues);
    }

    public final void showBatteryDrainNotification(Context context) {
        SaLogger.insertEventLog(context.getString(R.string.screenID_AppPowerManagement), context.getString(R.string.event_IBSDetected));
        // Cancelling first removes any earlier drain notification before the new one is posted
        // under the same id, 10002.
        NotificationHelper.cancelNotification(context, 10002);
        // The target screen is chosen by the support.newSollaTraSettings property check. Either
        // target gets origin 10002 and isFromIBS set to true.
        Intent intent = new Intent(DeviceFeatures.isSystemPropertySet("support.newSollaTraSettings")
                ? "com.samsung.android.sm.ACTION_BG_MGMT_MORE_SETTINGS"
                : "com.samsung.android.sm.ACTION_LAUNCH_BATTERY_ADVANCED_SETTINGS_ACTIVITY");
        intent.putExtra("origin", 10002);
        intent.putExtra("isFromIBS", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String string = context.getString(R.string.battery_drain_notification_title);
        String string2 = context.getString(R.string.battery_drain_notification_description);
        // FLAG_CANCEL_CURRENT discards any earlier pending intent with request code 12289, so the
        // new extras take effect. The same pending intent serves both the notification tap and the
        // settings button.
        PendingIntent activity = PendingIntent.getActivity(context, 12289, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.NotificationBuilder notificationBuilder = new NotificationHelper.NotificationBuilder(context, "SECUMUTE");
        notificationBuilder.setSmallIcon(R.drawable.stat_notify_sm).setContentTitle(string).setContentText(string2).setContentIntent(activity).setBigText(string, string2).setAutoCancel(true)
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.settings_button_text), activity).build());
        notificationBuilder.buildHelper().postNotification(context, 10002);
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The broadcast is dropped unless IBS is enabled and the action is the drain action. The
        // null check comes first, so equals is never called on a null action.
        if (action != null && AppPowerUtils.isIbsEnabled() && action.equals("com.samsung.android.sm.ACTION_FAST_BATTERY_DRAIN_DETECTED")) {
            showBatteryDrainNotification(context);
            // A value of -1 means trigger_time was missing. In that case the notification is still
            // shown, but no history rows are written.
            long longExtra = intent.getLongExtra("trigger_time", -1);
            if (longExtra != -1) {
                TaskRunner.getInstance().execute(() -> {
                    handleIbsEnterTime(longExtra);
                });
            }
            SemLog.i("FastBatteryDrainReceiver", "receive " + action);
        }
    }
}
