/*
 * Handles a worker intent by checking whether battery deterioration is supported and, if so,
 * reading the sticky deterioration broadcast to decide whether to post a notification.
 * isBatteryHealthBad both answers that question and, when the health value is not 15, calls
 * BatteryDeteriorationJobHelper.disable before returning. showDeteriorationNotification builds
 * title and text from BatteryDeteriorationText, logs an analytics event and posts notification
 * 2004, whose tap target comes from createNotificationIntent.
 */
package com.samsung.android.sm.battery.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import battery.deterioration.BatteryDeteriorationJobHelper;

import app.battery3.BatteryDeteriorationPolicy;
import app.battery3.BatteryDeteriorationText;
import app.common.WorkerService;
import app.logging4.SaLogger;
import notification.NotificationHelper;
import app.util5.LogUtils;

import com.samsung.android.sm.battery.ui.deterioration.BatteryDeteriorationDialog;
import com.samsung.android.sm_cn.R;

import app.util6.DeviceFeatures;

public class BatteryDeteriorationNotificationService extends WorkerService {
    public BatteryDeteriorationNotificationService() {
        super("BatteryDeteriorationNotificationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (BatteryDeteriorationPolicy.isDeteriorationAvailable()) {
            Context context = getApplicationContext();
            if (isBatteryHealthBad(context)) {
                showDeteriorationNotification(context);
                return;
            }
            return;
        }
        // When deterioration is unsupported nothing is checked or posted; the reason goes to
        // logcat and to the async log.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("This country does not support Battery Deterioration !!");
        Log.e("BatteryDeteriorationNotificationService", stringBuilder.toString());
        LogUtils.logAsync("Deterioration Noti Service", stringBuilder.toString(), System.currentTimeMillis());
    }

    public boolean isBatteryHealthBad(Context context) {
        // Passing a null receiver only returns the last sticky broadcast for this action, so
        // nothing is registered or needs unregistering; a null result means none was sent yet and
        // counts as not bad.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter("com.samsung.server.BatteryService.action.ACTION_POPUP_BATTERY_DETERIORATION"));
        if (batteryIntent == null) {
            return false;
        }
        // A missing extra reads as 0, which takes the not-bad branch below.
        int healthStatus = batteryIntent.getIntExtra("deterioration", 0);
        LogUtils.logAsync("Deterioration Noti Service", "last check : battery health status = " + healthStatus, System.currentTimeMillis());
        String tag = "BatteryDeteriorationNotificationService";
        StringBuilder stringBuilder;
        // Only the exact value 15 counts as bad; any other value, such as 0 or 14, falls through
        // and disables the job.
        if (healthStatus == 15) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("The current battery health is bad , so we register notification");
            Log.i(tag, stringBuilder.toString());
            return true;
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("The current battery health is NOT bad but the job service has been registered, so we release all job,alarms here !!!");
        Log.e(tag, stringBuilder.toString());
        // The status is appended after the Log.e call, so only the async log line carries the
        // numeric value.
        stringBuilder.append(healthStatus);
        LogUtils.logAsync("Deterioration Noti Service", stringBuilder.toString(), System.currentTimeMillis());
        // A not-bad reading therefore has a side effect: the deterioration job is disabled before
        // false is returned.
        new BatteryDeteriorationJobHelper().disable(context);
        return false;
    }

    public void showDeteriorationNotification(Context context) {
        // Index 0 of the returned array is used as the title resource and index 1 as the body text
        // resource.
        int[] content = BatteryDeteriorationText.getDeteriorationStringIds(0);
        String title = context.getResources().getString(content[0]);
        String text = context.getResources().getString(content[1]);
        int iconRes = R.drawable.stat_notify_sm;

        // Request code 0 with the intent from createNotificationIntent; tapping opens that target
        // and setAutoCancel removes the notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, createNotificationIntent(context), 201326592);
        NotificationHelper notificationHelper = new NotificationHelper.NotificationBuilder(context, "DETER")
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setBigText(title, text)
                .setAutoCancel(true)
                .setSmallIcon(iconRes)
                .buildHelper();
        String screenId = context.getString(R.string.screenID_BatteryDeteriorationNoti);
        String eventId = context.getString(R.string.eventID_BatteryDeteriorationNoti);
        // The analytics event is recorded before the notification is posted under id 2004.
        SaLogger.insertEventLog(screenId, eventId, 0L);

        notificationHelper.postNotification(context, 2004);
    }

    public final Intent createNotificationIntent(Context context) {
        Intent intent = new Intent();
        // With the support.battery.bsoh property set, the tap goes to the Settings battery
        // information screen; otherwise to BatteryDeteriorationDialog in this package, started in
        // a new task.
        if (DeviceFeatures.isSystemPropertySet("support.battery.bsoh")) {
            intent.setAction("com.samsung.settings.BATTERY_INFORMATION");
            intent.setPackage("com.android.settings");
        } else {
            intent.setClass(context, BatteryDeteriorationDialog.class);
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
