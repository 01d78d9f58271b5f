/*
 * Computes when the battery deterioration notification should fire and schedules or cancels that
 * exact alarm. registerNotiAlarm takes its time from getNotiCalendar. cancelNotiAlarm passes the
 * same action and request code 2357, so it targets the alarm registered there; changing one call
 * without the other breaks cancellation.
 */
package app.battery3;

import android.content.Context;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.Calendar;

import app.util5.AppUtils;
import app.context.SecurityPrefs;

public abstract class BatteryDeteriorationAlarms {
    public static Calendar getNotiCalendar(Context context) {
        Calendar calendar = Calendar.getInstance();
        long nowMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(nowMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 10);
        // A target that is not strictly after now moves to tomorrow. At 12:59 the alarm is today
        // at 13:00:10; at exactly 13:00:10 or later it is tomorrow.
        if (calendar.getTimeInMillis() <= nowMillis) {
            calendar.add(Calendar.DATE, 1);
        }
        SemLog.d("BatteryDeteriorationAlarmUtils", "getBatteryDeteriorationNotiCalendar : " + calendar.getTime());
        // Test mode discards the daily time and fires one minute from now.
        if (SecurityPrefs.getInstance(context).isBatteryDeteriorationTest()) {
            calendar.setTimeInMillis(nowMillis);
            calendar.add(Calendar.MINUTE, 1);
            SemLog.d("BatteryDeteriorationAlarmUtils", "getBatteryDeteriorationNotiCalendar in test mode : " + calendar.getTime());
        }
        return calendar;
    }

    public static void registerNotiAlarm(Context context) {
        Calendar calendar = getNotiCalendar(context);
        AppUtils.scheduleExactAlarm(context, 1, "com.samsung.android.sm.ACTION_BATTERY_DETERIORATION_NOTI", 2357, calendar.getTimeInMillis());
        Log.i("BatteryDeteriorationAlarmUtils", "registerBatteryNotiAlarm : " + calendar.getTime());
    }

    public static void cancelNotiAlarm(Context context) {
        AppUtils.cancelAlarm(context, 1, "com.samsung.android.sm.ACTION_BATTERY_DETERIORATION_NOTI", 2357);
        SemLog.d("BatteryDeteriorationAlarmUtils", "Alarm canceled : com.samsung.android.sm.ACTION_BATTERY_DETERIORATION_NOTI");
    }
}
