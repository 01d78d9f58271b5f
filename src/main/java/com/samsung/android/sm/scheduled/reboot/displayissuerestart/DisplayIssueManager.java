/*
 * Drives the display-issue reboot flow. It asks WelvoLioManager whether a reboot is allowed,
 * reboots at once when runBeforeReboot returns true, and otherwise arms a daily alarm through
 * DisplayIssueScheduler and DailyAlarmManager. It also posts and cancels notification 1001, whose
 * buttons start DisplayIssueService with a dismiss or reboot-now action. Only the context is kept;
 * each call builds fresh helper objects, so the scheduled time lives only in the preferences
 * DisplayIssueScheduler writes.
 */
package com.samsung.android.sm.scheduled.reboot.displayissuerestart;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.alarm.DailyAlarmManager;
import notification.NotificationHelper;
import welvolio.RebootLogger;

import welvolio.WelvoLioManager;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class DisplayIssueManager
{
    private Context context;

    public DisplayIssueManager(Context context) {
        this.context = context;
    }

    boolean shouldReboot() {
        return new WelvoLioManager(context).checkRebootCondition();
    }

    void rebootNow() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.reboot("DisplayIssueReboot");
    }

    /**
     * Reboots silently when runBeforeReboot returns true, recording the event first; when it
     * returns false the reboot is deferred to the nightly alarm instead of being dropped.
     */
    void rebootIfAllowed() {
        WelvoLioManager manager = new WelvoLioManager(context);
        if (manager.runBeforeReboot()) {
            RebootLogger notifier = new RebootLogger();
            notifier.logEvent("DisplayIssueReboot");
            manager.rebootSilently();
        } else {
            scheduleReboot();
        }
    }

    /**
     * saveStartTime ignores its arguments: it stores hour 3 and a fresh random minute from 0 to
     * 59, so each call can move the alarm, for example to 3:42:20.
     */
    void scheduleReboot() {
        DisplayIssueScheduler scheduler = new DisplayIssueScheduler(context);
        scheduler.saveStartTime(3, 0);
        DailyAlarmManager alarmManager = new DailyAlarmManager(context, scheduler);
        alarmManager.schedule();
    }

    /**
     * Re-arms only while the alarm's PendingIntent still exists, and picks a new random minute
     * when it does; with no pending alarm nothing is scheduled.
     */
    void onTimeSet() {
        if (new DisplayIssueScheduler(context).isRegistered()) {
            scheduleReboot();
        } else {
            SemLog.i("DisplayIssueManager", "Not registered. Do nothing");
        }
    }

    void showNotification() {

        Intent intentDismissNoti = new Intent();
        intentDismissNoti.setAction(DisplayIssueService.ACTION_SVC_NOTI_DISMISS_DISPLAY_NOTI);
        intentDismissNoti.setPackage(context.getPackageName());

        Intent intentRebootNow = new Intent();
        intentRebootNow.setAction(DisplayIssueService.ACTION_SVC_NOTI_REBOOT_NOW);
        intentRebootNow.setPackage(context.getPackageName());

        final String contentTxt = context.getString(R.string.display_issue_reset_notification_content);


        // Tapping the body and pressing the first button send the same dismiss intent with request
        // code 2361, so they share one PendingIntent; reboot-now uses 2368, which keeps its
        // PendingIntent distinct.
        new NotificationHelper.NotificationBuilder(context, "GENERAL")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(context.getString(R.string.display_issue_reset_notification_title))
                .setContentText(contentTxt)
                .setAutoCancel(true)
                .setBigText(context.getString(R.string.display_issue_reset_notification_title), contentTxt)
                .setContentIntent(PendingIntent.getService(context, 2361, intentDismissNoti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.abnormal_reset_notification_restart_overnight_button), PendingIntent.getService(context, 2361, intentDismissNoti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build())
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.kap_reboot_now), PendingIntent.getService(context, 2368, intentRebootNow, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build())
                .buildHelper()
                .postNotification(context, 1001);

        new RebootLogger().logEvent("Register display issue noti");

        SemLog.d("DisplayIssueManager",
                "Display issue reset time :  " + getResetTimeText());
        Log.v("DisplayIssueManager", "Register display issue noti");
    }

    void dismissNotification() {
        NotificationHelper.cancelNotification(context, 1001);
    }

    public String getResetTimeText() {
        return new DisplayIssueScheduler(context).getResetTimeText();
    }


}
