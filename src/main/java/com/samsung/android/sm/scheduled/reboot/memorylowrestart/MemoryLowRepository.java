/*
 * Keeps the memory-low history and runs the notification and reboot flow that follows from it.
 * recordHistory trims the AbnormalReset table and inserts one row per event, and isFrequent and
 * shouldNotify read those rows and the last notification time to decide whether to show
 * notification 1000, whose buttons start MemoryLowService. Reboots go through WelvoLioManager;
 * when runBeforeReboot refuses, scheduleAlarm arms a daily alarm through MemoryLowScheduler and
 * DailyAlarmManager. The chosen reboot type is kept in PreferenceStore, under one key for the
 * reboot itself and another for the pending alarm.
 */
package com.samsung.android.sm.scheduled.reboot.memorylowrestart;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.alarm.DailyAlarmManager;
import app.highcpu.contract.SmProvider;
import app.logging4.SaLogger;
import notification.NotificationHelper;
import welvolio.RebootLogger;
import welvolio.PreferenceStore;
import app.util6.DeviceFeatures;

import welvolio.WelvoLioManager;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Calendar;

public class MemoryLowRepository
{

    private Context context;
    private String screenId;

    public MemoryLowRepository(Context context) {
        this.context = context;
        screenId = context.getString(R.string.screenID_MelvoTia);
    }

    /**
     * Keeps the table bounded: when more than 28 rows exist, the LIMIT argument of 1 deletes the
     * single row with the smallest _id. Because recordHistory calls this before each insert, 29
     * rows drop to 28 and then rise to 29 again.
     */
    private void trimHistory() {
        try (Cursor cur =
                     context.getContentResolver().query(SmProvider.AbnormalResetColumns.abnormalResetUri, null, null, null,
                             null)) {
            if (cur != null) {
                int count = cur.getCount();
                if (count > 28) {
                    String maxId = String.valueOf(1);
                    String[] whereArgs = new String[] {maxId};

                    String whereClause = "_id IN (SELECT _id FROM AbnormalReset ORDER BY _id ASC LIMIT ?)";
                    context.getContentResolver().delete(SmProvider.AbnormalResetColumns.abnormalResetUri, whereClause, whereArgs);
                }
            }
        } catch (Exception e) {
            // Any failure in the query or the delete is logged and ignored, so the insert in
            // recordHistory still runs.
            SemLog.e("MemoryLowRepo", "error", e);
        }
    }

    /**
     * Returns true only when the last four records are all flagged and no notification was shown
     * in the last three days. The apply event is logged whenever the history is frequent, even
     * when the notification is then suppressed.
     */
    boolean shouldNotify() {
        if (isFrequent()) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_AbnormalReset), context.getString(R.string.eventID_AbnormalReset_Apply));

            if (isWithinThreeDays()) {
                SemLog.d("MemoryLowRepo", "It's been less than 3 days since Noti took place.");
                new RebootLogger().logEvent("Less than 3 days");
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    boolean isRebootAllowed(int resetType) {
        MemoryLowRebootCondition condition = new MemoryLowRebootCondition();
        return condition.canReboot(context, resetType);
    }

    /**
     * Reads the four newest rows and counts flagged rows from the newest down, stopping at the
     * first value other than 1. Only four consecutive 1s make the history frequent: newest-first
     * values 1,1,0,1 give a count of 2. Fewer than four rows, an empty table or a query error all
     * return false.
     */
    boolean isFrequent() {
        boolean occurFrequent = false;

        try (Cursor cur =
                     context.getContentResolver().query(SmProvider.AbnormalResetColumns.abnormalResetUri,
                             new String[] {"_id", "memory_leakable_history"},
                             null, null,
                             "_id DESC LIMIT 4")) {
            if (cur != null && cur.getCount() != 0) {
                int index = 0;

                int historyIndex = cur.getColumnIndex("memory_leakable_history");
                while (cur.moveToNext()) {
                    if (cur.getInt(historyIndex) == 1) {
                        index++;
                    } else {
                        break;
                    }
                }

                if (index < 4) {
                    SemLog.d("MemoryLowRepo", "Not frequent yet : " + index);
                    new RebootLogger().logEvent("Not frequent : " + index);
                } else {
                    occurFrequent = true;
                }
            }
        } catch (Exception e) {
            SemLog.e("MemoryLowRepo", "error", e);
        }
        return occurFrequent;
    }

    /**
     * Trimming before inserting keeps the table within its bound. The status arrives as an Intent
     * nested in the extra named by ACTION_CRITICAL_STATUS, and its int extra "res" is stored. If
     * either is missing, -1 is stored, and a -1 row never counts toward isFrequent.
     */
    void recordHistory(Intent intent) {
        trimHistory();

        Intent cureentIntent = intent.getParcelableExtra(MemoryLowService.ACTION_CRITICAL_STATUS);
        int memoryLow = -1;
        if (cureentIntent != null) {
            memoryLow = cureentIntent.getIntExtra("res", memoryLow);
        }

        long now = Calendar.getInstance().getTimeInMillis();
        SemLog.d("MemoryLowRepo", "memoryLow value : " + memoryLow);

        try {
            ContentValues values = new ContentValues();
            values.put("memory_leakable_history", memoryLow);
            // The timestamp is stored as a decimal string of epoch milliseconds.
            values.put("time_stamp", Long.toString(now));
            context.getContentResolver().insert(SmProvider.AbnormalResetColumns.abnormalResetUri, values);
        } catch (Exception e) {
            SemLog.e("MemoryLowRepo", "error", e);
        }
    }

    /**
     * getResetTime defaults to 0, so before any notification the difference is the whole epoch
     * time and this returns false, which lets the first notification through.
     */
    boolean isWithinThreeDays() {
        return 259200000L >
                (Calendar.getInstance().getTimeInMillis() - getPrefs().getResetTime());
    }

    public void rebootNow() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.reboot("MemoryLowReboot");
    }

    /**
     * The type is stored before the check, so it is kept even when the reboot is deferred.
     * TYPE_PLATFORM runs rebootSilently and TYPE_KERNEL runs rebootFullReset; any other value is
     * only logged and causes no reboot.
     */
    void rebootWithType(int rebootType) {
        WelvoLioManager manager = new WelvoLioManager(context);
        getRebootPrefs().putPref("key_reboot_type", rebootType);
        if (manager.runBeforeReboot()) {
            RebootLogger notifier = new RebootLogger();
            notifier.logEvent("MemoryLowReboot reboot Type : " + rebootType);

            if (rebootType == MemoryLowScheduler.TYPE_PLATFORM) { //Platform
                SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_MelvoTia_Execute_Platform));
                manager.rebootSilently();
            } else if (rebootType == MemoryLowScheduler.TYPE_KERNEL) {  // Kernel
                SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_MelvoTia_Execute_Kernel));
                manager.rebootFullReset();
            }
        } else {
            scheduleAlarm(rebootType);
        }
    }

    void scheduleAlarm(int rebootType) {
        Log.i("MemoryLowRepo", "scheduleAlarm rebootType : " + rebootType);
        // The type is carried on the alarm intent and kept for rescheduleIfRegistered, and the time
        // is re-randomized on each call.
        getRebootPrefs().putPref("key_memory_low_alarm_type", rebootType);
        MemoryLowScheduler scheduler = new MemoryLowScheduler(context, rebootType);
        scheduler.saveStartTime(3, 0);
        DailyAlarmManager alarmManager = new DailyAlarmManager(context, scheduler);
        alarmManager.schedule();
    }

    void rescheduleIfRegistered() {
        // Matching ignores the type extra, so a pending alarm of either type counts as registered
        // here; it is registered again with the type scheduleAlarm kept.
        if (new MemoryLowScheduler(context, MemoryLowScheduler.TYPE_PLATFORM).isRegistered()) {
            scheduleAlarm(getRebootPrefs().getIntSetting("key_memory_low_alarm_type", MemoryLowScheduler.TYPE_PLATFORM));
        } else {
            SemLog.i("MemoryLowRepo", "Not registered. Do nothing");
        }
    }

    /**
     * Hands the reboot to MemoryLowService through ACTION_SVC_DELAYED_REBOOT with 300 in the
     * dc.delayed.time extra, after logging the reset-now event.
     */
    void requestDelayedReboot() {
        SaLogger.insertEventLog(context.getString(R.string.screenID_AbnormalReset), context.getString(R.string.eventID_AbnormalReset_Reset_Now));

        final long rebootDelay = 300L;
        Intent delayedIntent = new Intent(MemoryLowService.ACTION_SVC_DELAYED_REBOOT);
        delayedIntent.putExtra("dc.delayed.time", rebootDelay);
        delayedIntent.setPackage(context.getPackageName());
        context.startService(delayedIntent);
    }

    void showNotification() {

        Intent intentDismissNoti = new Intent();
        intentDismissNoti.setAction(MemoryLowService.ACTION_SVC_NOTI_DISMISS_MEMORY_LOW_NOTI);
        intentDismissNoti.setPackage(context.getPackageName());

        Intent intentRebootNow = new Intent();
        intentRebootNow.setAction(MemoryLowService.ACTION_SVC_NOTI_REBOOT_NOW);
        intentRebootNow.setPackage(context.getPackageName());

        String contentTxt;
        // The tablet check only selects the body text; the title and the buttons are the same on
        // both paths.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) { // Tablet
            contentTxt = context.getString(R.string.abnormal_reset_notification_content_tablet);
        } else {
            contentTxt = context.getString(R.string.abnormal_reset_notification_content_phone);
        }

        // The body tap and the first button share request code 2359 and the same dismiss intent,
        // so they resolve to one PendingIntent; reboot-now uses 2360.
        new NotificationHelper.NotificationBuilder(context, "GENERAL")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(context.getString(R.string.abnormal_reset_notification_title))
                .setContentText(contentTxt)
                .setAutoCancel(true)
                .setBigText(context.getString(R.string.abnormal_reset_notification_title), contentTxt)
                .setContentIntent(PendingIntent.getService(context, 2359, intentDismissNoti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.abnormal_reset_notification_restart_overnight_button), PendingIntent.getService(context, 2359, intentDismissNoti, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build())
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.kap_reboot_now), PendingIntent.getService(context, 2360, intentRebootNow, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build())
                .buildHelper()
                .postNotification(context, 1000);

        // isWithinThreeDays measures from the time stamped here, which limits notifications to one
        // every three days.
        getPrefs().setResetTime(Calendar.getInstance().getTimeInMillis());

        SaLogger.insertEventLog(context.getString(R.string.screenID_AbnormalReset), context.getString(R.string.eventID_AbnormalReset_Noti));
        new RebootLogger().logEvent("Register memory low noti");
        Log.v("MemoryLowRepo", "Register memory low noti");
    }

    void dismissNotification() {
        NotificationHelper.cancelNotification(context, 1000);
    }

    /**
     * A new MemoryLowPrefs is built on each call, and every instance opens the same
     * pref_sm_security file.
     */
    MemoryLowPrefs getPrefs() {
        return new MemoryLowPrefs(context);
    }

    PreferenceStore getRebootPrefs() {
        return new PreferenceStore(context);
    }

    public String getResetTimeText() {
        // The type only sets the alarm intent's extra and does not touch the stored time, so 0 is
        // enough here.
        return new MemoryLowScheduler(context, 0).getResetTimeText();
    }
}
