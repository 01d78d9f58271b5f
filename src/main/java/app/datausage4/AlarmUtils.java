/*
 * Schedules and cancels wake-up broadcast alarms keyed by an action string and a subscription id,
 * both going through the application context held by AppContextHolder. The intent is limited to
 * this app's package and its request code is the subscription id, so each action and subId pair
 * maps to one PendingIntent. Later registrations replace earlier ones, and cancelAlarm uses the
 * same action, package and request code to find the match.
 */
package app.datausage4;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.context.AppContextHolder;

public abstract class AlarmUtils {
    public static String TAG = "DataUsageAlarmUtils";

    public static void cancelAlarm(String alarm, int nSubId) {
        Log.i(TAG, "cancelAlarm: action: " + alarm + " subId: " + nSubId);
        Context appContext = AppContextHolder.getAppContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService("alarm");
        Intent intent = new Intent(alarm);
        intent.setPackage(appContext.getPackageName());
        alarmManager.cancel(PendingIntent.getBroadcast(appContext, nSubId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * A value of -1 for either the time or the subId means there is nothing to schedule, so the
     * method returns early. The alarm time is an absolute wall-clock value in milliseconds,
     * because RTC_WAKEUP is used.
     */
    public static void registerAlarm(String action, int nSubId, long alarm) {
        Log.i(TAG, "registerAlarm: action: " + action + " subId: " + nSubId + " alarmTime: " + alarm);
        if (alarm == -1 || nSubId == -1) {
            return;
        }
        Context appContext = AppContextHolder.getAppContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService("alarm");
        Intent intent = new Intent(action);
        intent.putExtra("subId", nSubId);
        intent.setPackage(appContext.getPackageName());
        // FLAG_CANCEL_CURRENT drops any existing PendingIntent for this action and subId, so the
        // new subId extra is the one delivered.
        PendingIntent broadcast = PendingIntent.getBroadcast(appContext, nSubId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            // Without exact-alarm permission the alarm still fires while the device is idle, but
            // the system may defer it.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm, broadcast);
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm, broadcast);
            }
        } catch (NoSuchMethodError | Exception e) {
            Log.w(TAG, "error", e);
        }
    }
}
