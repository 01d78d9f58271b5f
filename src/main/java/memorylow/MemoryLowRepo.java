/*
 * Runs the memory-low reboot flow around the AbnormalReset provider table. recordMemoryLow adds
 * one row per critical-memory intent after trimming old rows. shouldNotify is true when the four
 * newest rows are all flagged and showRebootNotification, which stamps the time it checks, has not
 * run in the last three days. canReboot gates a reboot, executeReboot performs it or falls back to
 * scheduleAlarm, and resumeAlarmIfRegistered re-arms an existing alarm with the type scheduleAlarm
 * stored. Type 1 takes the platform reboot path and type 2 the full reset path.
 */
package memorylow;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Calendar;

import app.alarm.DailyAlarmManager;
import app.highcpu.contract.SmProvider;
import app.logging4.SaLogger;

import notification.NotificationHelper;

import app.util5.LogUtils;

import welvolio.PreferenceStore;
import welvolio.WelvoLioManager;

import app.util6.DeviceFeatures;

public class MemoryLowRepo {

    public Context context;
    public String melvoTiaScreenId;

    public MemoryLowRepo(Context context) {
        this.context = context;
        // Cached screen ID used for both event logs in executeReboot.
        melvoTiaScreenId = context.getString(R.string.screenID_MelvoTia);
    }

    public boolean shouldNotify() {
        if (isFrequentMemoryLow()) {
            // The apply event is logged whenever memory-low is frequent, even when the three-day
            // check then suppresses the notification.
            SaLogger.insertEventLog(context.getString(R.string.screenID_AbnormalReset), context.getString(R.string.eventID_AbnormalReset_Apply));
            // isRecentlyRebooted measures time since the last notification, because
            // showRebootNotification is what writes that timestamp.
            if (!isRecentlyRebooted()) return true;

            SemLog.d("MemoryLowRepo", "It's been less than 3 days since Noti took place.");
            LogUtils.log("MemoryLowRepo", "Less than 3 days");

        }

        return false;
    }

    public boolean canReboot(int rebootType) {
        return new RebootCondition().isRebootAllowed(context, rebootType);
    }

    public final void trimResetHistory() {
        try (Cursor cursor = context.getContentResolver().query(SmProvider.AbnormalResetColumns.abnormalResetUri, null, null, null, null)) {
            // Only when more than 28 rows exist is the single oldest row (lowest _id) deleted, so
            // each call removes at most one row; 30 rows become 29.
            if (cursor != null && cursor.getCount() > 28) {
                String deleteValue = String.valueOf(1);
                context.getContentResolver().delete(SmProvider.AbnormalResetColumns.abnormalResetUri,
                        "_id IN (SELECT _id FROM AbnormalReset ORDER BY _id ASC LIMIT ?)", new String[]{deleteValue});
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so recordMemoryLow still inserts its row.
            SemLog.e("MemoryLowRepo", "error", e);
        }
    }

    public void runCleanup() {
        // Cancels notification 1000, the ID showRebootNotification posts under.
        NotificationHelper.cancelNotification(context, 1000);
    }

    public RebootPrefs getPrefs() {
        return new RebootPrefs(context);
    }

    public PreferenceStore getRebootStatus() {
        return new PreferenceStore(context);
    }

    public String getScheduleSummary() {
        // Reset type 0 does not affect the result, since describeSchedule reads only stored
        // preferences.
        return new MemoryLowAlarm(context, 0).describeSchedule();
    }

    public boolean isFrequentMemoryLow() {
        boolean result = false;
        final int MAX_RECORD_CNT = 4;

        // check frequent memory low
        try (Cursor cursor = context.getContentResolver().query(SmProvider.AbnormalResetColumns.abnormalResetUri, new String[]{"_id", "memory_leakable_history"}, null, null, "_id DESC LIMIT " + MAX_RECORD_CNT)) {
            // An empty or missing result leaves result false.
            if (cursor != null && cursor.getCount() != 0) {
                int rec = 0;
                int memoryLowHistory_index = cursor.getColumnIndex("memory_leakable_history");
                // Counts consecutive flagged rows from the newest and stops at the first row not
                // equal to 1, so values 1,1,0,1 give 2; fewer than four rows can never reach true.
                while (cursor.moveToNext() && (cursor.getInt(memoryLowHistory_index) == 1)) {
                    rec++;

                    if (rec >= MAX_RECORD_CNT) {
                        result = true;
                        break;
                    }
                }

                if (rec < MAX_RECORD_CNT) {
                    SemLog.d("MemoryLowRepo", "Not frequent yet : " + rec);
                    LogUtils.log("MemoryLowRepo", "Not frequent : " + rec);
                }
            }
        } catch (Exception e) {
            SemLog.e("MemoryLowRepo", "error", e);
        }

        return result;
    }

    public void recordMemoryLow(Intent intent) {
        trimResetHistory();

        // Stays -1 when the nested intent or its "res" extra is missing, and -1 is stored as a
        // non-flagged row.
        int value = -1;
        Intent extra = intent.getParcelableExtra("intent_critical_memory");
        if (extra != null) {
            value = extra.getIntExtra("res", -1);
        }

        long timeStamp = Calendar.getInstance().getTimeInMillis();

        SemLog.d("MemoryLowRepo", "memoryLow value : " + value);

        try {
            ContentValues values = new ContentValues();
            values.put("memory_leakable_history", value);
            // The timestamp is written as a string of epoch milliseconds.
            values.put("time_stamp", Long.toString(timeStamp));
            context.getContentResolver().insert(SmProvider.AbnormalResetColumns.abnormalResetUri, values);
        } catch (Exception e) {
            SemLog.e("MemoryLowRepo", "error", e);
        }
    }

    public boolean isRecentlyRebooted() {
        long now = Calendar.getInstance().getTimeInMillis();
        // Defaults to 0 when no notification was ever shown, which makes the difference huge and
        // the result false.
        long before = getPrefs().getLastResetTime();

        // 3 × 24 × 60 × 60 × 1000 ms, three days.
        long threedays = 259200000;

        return threedays > (now - before);
    }


    public void rebootDevice() {
        ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).reboot("MemoryLowReboot");
    }

    public void executeReboot(int rebootType) {
        WelvoLioManager welvoLioManager = new WelvoLioManager(context);
        // The type is saved before runBeforeReboot, whichever branch follows.
        getRebootStatus().putPref("key_reboot_type", rebootType);
        // When runBeforeReboot fails the reboot is deferred to the nightly alarm; when it
        // succeeds, any type other than 1 or 2 neither reboots nor schedules.
        if (welvoLioManager.runBeforeReboot()) {
            LogUtils.log("MemoryLowRepo", "MemoryLowReboot reboot Type : " + rebootType);
            if (rebootType == 1) {
                SaLogger.insertEventLog(melvoTiaScreenId, context.getString(R.string.eventID_MelvoTia_Execute_Platform));
                welvoLioManager.rebootSilently();
            } else if (rebootType == 2) {
                SaLogger.insertEventLog(melvoTiaScreenId, context.getString(R.string.eventID_MelvoTia_Execute_Kernel));
                welvoLioManager.rebootFullReset();
            }
        } else {
            scheduleAlarm(rebootType);
        }
    }

    public void scheduleAlarm(int rebootType) {
        Log.i("MemoryLowRepo", "scheduleAlarm rebootType : " + rebootType);

        // The type is kept for resumeAlarmIfRegistered.
        getRebootStatus().putPref("key_memory_low_alarm_type", rebootType);
        MemoryLowAlarm alarmSettings = new MemoryLowAlarm(context, rebootType);
        // Draws a random hour of 3 or 4 and minute 0 to 59; the arguments are ignored.
        alarmSettings.saveStartTime(3, 0);

        new DailyAlarmManager(context, alarmSettings).schedule();
    }

    /**
     * Extras are not part of PendingIntent matching, so an alarm registered with any reset type is
     * found. Rescheduling uses the type scheduleAlarm kept (1 when none is kept).
     */
    public void resumeAlarmIfRegistered() {
        MemoryLowAlarm alarmSettings = new MemoryLowAlarm(context, 1);
        if (alarmSettings.isRegistered()) {
            scheduleAlarm(getRebootStatus().getIntSetting("key_memory_low_alarm_type", 1));
        } else {
            SemLog.i("MemoryLowRepo", "Not registered. Do nothing");
        }
    }

    public void requestDelayedReboot() {
        SaLogger.insertEventLog(context.getString(R.string.screenID_AbnormalReset), context.getString(R.string.eventID_AbnormalReset_Restart_Now));

        Intent intent = new Intent("com.samsung.android.sm.ACTION_SVC_DELAYED_REBOOT");
        intent.putExtra("dc.delayed.time", 300L);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public void showRebootNotification() {
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.samsung.android.sm.ACTION_SVC_NOTI_DISMISS_MEMORYLOW_NOTI");
        serviceIntent.setPackage(context.getPackageName());

        Intent delayedIntent = new Intent();
        delayedIntent.setAction("com.samsung.android.sm.ACTION_SVC_NOTI_REBOOT_NOW");
        delayedIntent.setPackage(context.getPackageName());

        // The tablet text is chosen when the "screen.res.tablet" system property is set.
        String contentText = context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.abnormal_reset_notification_content_tablet : R.string.abnormal_reset_notification_content_phone);

        // The content tap and the overnight button share request code 2359 and the same intent, so
        // they resolve to one PendingIntent, and both dismiss the notification through the
        // service.
        new NotificationHelper.NotificationBuilder(context, "GENERAL")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(context.getString(R.string.abnormal_reset_notification_title))
                .setContentText(contentText)
                .setAutoCancel(true)
                .setBigText(context.getString(R.string.abnormal_reset_notification_title), contentText)
                .setContentIntent(PendingIntent.getService(context, 2359, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.abnormal_reset_notification_restart_overnight_button), PendingIntent.getService(context, 2359, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build())
                .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.kap_reboot_now), PendingIntent.getService(context, 2360, delayedIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build())
                .buildHelper()
                .postNotification(context, 1000);

        // Written after posting; isRecentlyRebooted reads it to hold back further notifications
        // for three days.
        getPrefs().setLastResetTime(Calendar.getInstance().getTimeInMillis());

        SaLogger.insertEventLog(context.getString(R.string.screenID_AbnormalReset), context.getString(R.string.eventID_AbnormalReset_Noti));

        LogUtils.log("MemoryLowRepo", "Register memory low noti");
        Log.v("MemoryLowRepo", "Register memory low noti");
    }
}
