/*
 * Either reboots the device at once or schedules a nightly reboot alarm for the display issue, and
 * posts or cancels the notification offering those choices. rebootOrRegisterAlarm asks
 * WelvoLioManager whether to reboot now; otherwise registerAlarm saves a fresh time through
 * RebootAlarmScheduler and hands that scheduler to DailyAlarmManager. Each method builds its own
 * helpers from the stored context, so state lives only in the reboot preferences and the pending
 * broadcast.
 */
package obnoza;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.alarm.DailyAlarmManager;
import notification.NotificationHelper;
import app.util5.LogUtils;
import welvolio.WelvoLioManager;

public class RebootManager {

    public Context context;

    public RebootManager(Context context) {
        this.context = context;
    }

    public boolean isRebootAllowed() {
        WelvoLioManager manager = new WelvoLioManager(context);
        return manager.checkRebootCondition();
    }

    public void cancelNotification() {
        // Id 1001 is the id showRebootNotification posts with, so this removes that notification.
        NotificationHelper.cancelNotification(context, 1001);
    }

    public String getResetTimeString() {
        RebootAlarmScheduler scheduler = new RebootAlarmScheduler(context);
        return scheduler.getTimeString();
    }

    @SuppressLint("MissingPermission")
    public void rebootDevice() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // PowerManager.reboot needs the platform reboot permission, which the lint suppression
        // does not grant; without it the call throws a SecurityException.
        pm.reboot("DisplayIssueReboot");
    }

    public void rebootOrRegisterAlarm() {
        WelvoLioManager rebootManager = new WelvoLioManager(context);
        // A false result means no reboot now, and the alarm path is taken instead.
        if (rebootManager.runBeforeReboot()) {
            LogUtils.log("DisplayIssueManager", "DisplayIssueReboot");
            rebootManager.rebootSilently();
        } else {
            registerAlarm();
        }
    }

    public void registerAlarm() {
        RebootAlarmScheduler scheduler = new RebootAlarmScheduler(context);
        // saveStartTime ignores these arguments, so the stored time becomes hour 3 with a new
        // random minute before the alarm is scheduled.
        scheduler.saveStartTime(3, 0);
        DailyAlarmManager alarmManager = new DailyAlarmManager(context, scheduler);
        alarmManager.schedule();
    }

    public void reRegisterIfScheduled() {
        RebootAlarmScheduler scheduler = new RebootAlarmScheduler(context);
        // Only an already pending reboot broadcast is re-registered, which also draws a new random
        // minute; with none pending, nothing is scheduled.
        if (scheduler.isRebootScheduled()) {
            registerAlarm();
        } else {
            SemLog.i("DisplayIssueManager", "Not registered. Do nothing");
        }
    }

    public void showRebootNotification() {
        Intent sleepnowintents = new Intent();
        sleepnowintents.setAction("com.samsung.android.sm.ACTION_SVC_NOTI_DISMISS_DISPLAY_NOTI");
        sleepnowintents.setPackage(context.getPackageName());

        Intent rebootIntent = new Intent();
        rebootIntent.setAction("com.samsung.android.sm.ACTION_SVC_NOTI_REBOOT_NOW");
        rebootIntent.setPackage(context.getPackageName());

        String contentText = context.getString(R.string.display_issue_reset_notification_content);
        // The content tap and the first action share request code 2361 and the same intent, so
        // they resolve to one PendingIntent; the reboot-now action uses 2368 and stays separate.
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent but replaces its extras.
        NotificationHelper.NotificationBuilder notificationBuilder = new NotificationHelper.NotificationBuilder(context, "GENERAL")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(context.getString(R.string.display_issue_reset_notification_title))
                .setContentText(contentText)
                .setAutoCancel(true)
                .setBigText(context.getString(R.string.display_issue_reset_notification_title), contentText)
                .setContentIntent(PendingIntent.getService(context, 2361, sleepnowintents, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.abnormal_reset_notification_restart_overnight_button), PendingIntent.getService(context, 2361, sleepnowintents, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build())
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.kap_reboot_now), PendingIntent.getService(context, 2368, rebootIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());

        notificationBuilder.buildHelper().postNotification(context, 1001);

        LogUtils.log("DisplayIssueManager", "Register display issue noti");
        // getResetTimeString reads the stored hour, minute and second with defaults 3, 30 and 20.
        SemLog.d("DisplayIssueManager", "Display issue reset time :  " + this.getResetTimeString());
        Log.v("DisplayIssueManager", "Register display issue noti");

    }
}
