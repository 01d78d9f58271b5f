/*
 * Turns two broadcasts into a one-shot alarm at a random time between 12:00:00 and 16:59:59, today
 * if that moment is still ahead or otherwise tomorrow. When the alarm fires, it starts a
 * package-scoped service intent whose action names the notification to show; these are the
 * suggested and caution actions that MelvoTiaNotificationService handles. Before scheduling, each
 * broadcast checks a MelvoTiaHelper setting and skips the alarm when that check fails. The chosen
 * time is logged and stored as text through MelvoTiaHelper.setAlarmTime.
 */
package com.samsung.android.sm.melvotia.receiver;

import melvotia.MelvoTiaHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.Calendar;
import java.util.Random;

public class MelvoTiaReceiver extends BroadcastReceiver {
    public String TAG = "MelvoTiaReceiver";
    public final Random hourRandom = new Random();
    public final Random minuteRandom = new Random();
    public final Random secondRandom = new Random();

    //Compute the alarm time using a range of random numbers
    public Calendar computeAlarmTime () {
        // Starts from the current date and time, so only hour, minute and second are replaced
        // below, and the milliseconds stay those of the current time.
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, 12 + hourRandom.nextInt(5));  // Sets the alarm time to random value between [12:00-16:59] pm.
        calendar.set(Calendar.MINUTE, minuteRandom.nextInt(60));     // Sets the alarm to be set at a random value between 0-59 min.
        calendar.set(Calendar.SECOND, secondRandom.nextInt(60));     // Sets the alarm to be set at a random value between 0-59 sec.

        //If time is not after the current time, then It is set for the next day
        if (calendar.getTimeInMillis() <= currentTime) {
            // Adding a day rolls the month and year over as needed. For example, at 16:20 a draw
            // of 14:05:30 is already past and becomes tomorrow 14:05:30, while a draw of 16:45:00
            // stays today.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    /**
     * setPackage keeps the intent inside this app. FLAG_CANCEL_CURRENT drops any earlier
     * PendingIntent with the same request code and action, so the new alarm carries a fresh one.
     * Callers use distinct codes, 2361 and 2368, so the two alarms do not replace each other.
     */
    public PendingIntent createPendingIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Uses an exact alarm when the app may schedule them, otherwise an inexact one; both variants
     * may fire in idle mode. RTC uses wall-clock time and does not wake the device.
     */
    public void scheduleAlarm(Context context, String action, int requestCode) {
        Calendar calendar = computeAlarmTime();
        try {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr.canScheduleExactAlarms()) {
                alarmMgr.setExactAndAllowWhileIdle(
                        AlarmManager.RTC, calendar.getTimeInMillis(), createPendingIntent(context, action, requestCode));
            } else {
                alarmMgr.setAndAllowWhileIdle(
                        AlarmManager.RTC,  calendar.getTimeInMillis(), createPendingIntent(context, action, requestCode));
            }
        } catch (NoSuchMethodError | Exception t) {
            // NoSuchMethodError is caught together with Exception, so a platform without one of
            // these AlarmManager methods only produces a warning.
            Log.w(TAG, "error", t);
        }
        // These two steps run after the try block, so the time is logged and stored whether or not
        // registration threw.
        SemLog.d(TAG, action + " Alarm registered at " + calendar.getTime());
        new MelvoTiaHelper().setAlarmTime(context, calendar.getTime().toString());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.samsung.android.sm.ACTION_AUTO_CARE_NOTIFICATION_FROM_JOB_SERVICE".equals(action)) {
            // The suggested notification is scheduled only when the helper does not report it as
            // disabled.
            if (!new MelvoTiaHelper().isSuggestedNotificationDisabled(context)) {
                scheduleAlarm(context, "com.samsung.android.sm.ACTION_AUTO_CARE_SHOW_SUGGESTED_NOTIFICATION", 2361);
            }
        } else if ("com.samsung.android.sm.ACTION_AUTO_CARE_NOTIFICATION_FROM_SYSTEM".equals(action)) {
            // The caution notification is scheduled only while MelvoTia is not enabled.
            if (!new MelvoTiaHelper().isMelvoTiaEnabled(context)) {
                scheduleAlarm(context, "com.samsung.android.sm.ACTION_AUTO_CARE_SHOW_CAUTION_NOTIFICATION", 2368);
            }
        }
    }
}
