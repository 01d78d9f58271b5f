/*
 * Manages an on/off setting with four sub-switches stored through SecurityPrefs, plus a daily
 * exact alarm tied to it. setBestEnabled is the entry point, and it does nothing unless
 * isScpmEnabled allows it. Otherwise it stores the flag and makes sure at least one sub-switch is
 * on when enabling. It then either schedules the alarm for the time from getAutoResetCalendar or
 * cancels the alarm and a notification. isBestEnabled requires both the provider check and the
 * stored flag.
 */
package app.battery;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.Calendar;

import app.highcpu.contract.SmProvider;
import notification.NotificationHelper;
import app.util5.AppUtils;
import app.util5.BatteryIntentUtils;
import app.context.SecurityPrefs;

abstract public class BatteryOptimizeUtils {

    public static void initBestSwitches(Context context, boolean enabled) {
        int brightness = SecurityPrefs.getInstance(context).getBoolean("key_best_screen_brightness") ? 1 : 0;
        int timeout = SecurityPrefs.getInstance(context).getBoolean("key_best_screen_timeout") ? 1 : 0;
        int volume = SecurityPrefs.getInstance(context).getBoolean("key_best_sound_volume") ? 1 : 0;
        // The HDR switch only counts when the device reports HDR support; elsewhere its stored
        // value is ignored.
        int hdr = (BatteryIntentUtils.hasHdrEffect() && SecurityPrefs.getInstance(context).getBoolean("key_best_video_hdr")) ? 1 : 0;
        // one bit per switch: brightness, timeout, volume, HDR
        int bits = brightness | (timeout << 1) | (volume << 2) | (hdr << 3);
        Log.i("BatteryOptimizeUtils", "checkBitValueToSetEachSwitch : " + bits);
        // Only an enable with every switch off resets them; for example, with only timeout on the
        // mask is 2 and nothing changes. Disabling never touches the switches.
        if (enabled && bits == 0) {
            SecurityPrefs.getInstance(context).setBoolean("key_best_screen_brightness", true);
            SecurityPrefs.getInstance(context).setBoolean("key_best_screen_timeout", true);
            SecurityPrefs.getInstance(context).setBoolean("key_best_sound_volume", true);

            // HDR is turned on only when supported, so on other devices just the three other
            // switches are set.
            if (BatteryIntentUtils.hasHdrEffect())
                SecurityPrefs.getInstance(context).setBoolean("key_best_video_hdr", true);
        }
    }

    public static boolean isOptimizeSwitchOn(Context context) {
        int brightness = SecurityPrefs.getInstance(context).getBoolean("key_best_screen_brightness") ? 1 : 0;
        int timeout = SecurityPrefs.getInstance(context).getBoolean("key_best_screen_timeout") ? 1 : 0;
        int volume = SecurityPrefs.getInstance(context).getBoolean("key_best_sound_volume") ? 1 : 0;
        int hdr = (BatteryIntentUtils.hasHdrEffect() && SecurityPrefs.getInstance(context).getBoolean("key_best_video_hdr")) ? 1 : 0;
        int bits = brightness | (timeout << 1) | (volume << 2) | (hdr << 3);
        Log.i("BatteryOptimizeUtils", "checkBitValueToSetOptimizeSwitch : " + bits);
        // True when any counted switch is on, using the same mask as initBestSwitches.
        return bits != 0;
    }

    public static Calendar getAutoResetCalendar(Context context) {
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = System.currentTimeMillis();
        int hour = SecurityPrefs.getInstance(context).getBestRandomHour();
        int minute = SecurityPrefs.getInstance(context).getBestRandomMin();
        // -1 means no time was ever stored; 3:00 is saved and then read back, so the stored values
        // are what get used.
        if (hour == -1) {
            SecurityPrefs.getInstance(context).setBestRandomTime(3, 0);
            hour = SecurityPrefs.getInstance(context).getBestRandomHour();
            minute = SecurityPrefs.getInstance(context).getBestRandomMin();
        }
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // The target is 10 seconds past the stored minute on the current day.
        calendar.set(Calendar.SECOND, 10);
        // If that moment is not after now, the next day is used. For example, at 04:00 with 03:00
        // stored the result is 03:00:10 tomorrow, while at 02:00 it stays today.
        if (calendar.getTimeInMillis() <= timeInMillis) {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar;
    }

    public static boolean isBestEnabled(Context context) {
        return isScpmEnabled(context) && SecurityPrefs.getInstance(context).getBoolean("key_best_settings");
    }

    // false only when the SCPM "SWITCH" row has rut_value 0
    public static boolean isScpmEnabled(Context context) {
        // A caught exception, a null or empty cursor, or a nonzero value all leave the feature
        // enabled; the cursor is closed in every case.
        Cursor cursor = null;
        boolean enabled;
        try {
            cursor = context.getContentResolver().query(SmProvider.BestRutColumns.bestRutUri, new String[]{"rut_value"}, "model_name =?", new String[]{"SWITCH"}, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() &&
                    cursor.getInt(cursor.getColumnIndex("rut_value")) == 0) {
                SemLog.d("BatteryOptimizeUtils", "SCPM master off for BLO");
                enabled = false;
            } else
                enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
            enabled = true;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return enabled;
    }

    public static void registerAutoResetAlarm(Context context) {
        Calendar autoResetCalendar = getAutoResetCalendar(context);
        // The action string and request code 2368 match those passed to cancelAlarm in
        // setBestEnabled, so that cancel targets this alarm.
        AppUtils.scheduleExactAlarm(context, 1, "com.samsung.android.sm.ACTION_BATTERY_OPTIMIZE_NOTI", 2368, autoResetCalendar.getTimeInMillis());
        SemLog.d("BatteryOptimizeUtils", "AutoResetDay - " + SecurityPrefs.getInstance(context).getAutoResetMultiDay());
        SemLog.d("BatteryOptimizeUtils", "AutoResetTime - " + autoResetCalendar.get(Calendar.HOUR_OF_DAY) + ":" + autoResetCalendar.get(Calendar.MINUTE));
    }

    public static void setBestEnabled(Context context, boolean enabled) {
        // When the provider switch is off, neither the stored flag, the switches nor the alarm is
        // changed.
        if (!isScpmEnabled(context))
            return;

        SecurityPrefs.getInstance(context).setBoolean("key_best_settings", enabled);
        // Runs after the flag is stored, with the same enabled value.
        initBestSwitches(context, enabled);

        if (enabled) {
            SemLog.d("BatteryOptimizeUtils", "register alarm for BEST");
            registerAutoResetAlarm(context);
        } else {
            // Disabling also removes notification 10001 before cancelling the alarm.
            NotificationHelper.cancelNotification(context, 10001);
            AppUtils.cancelAlarm(context, 1, "com.samsung.android.sm.ACTION_BATTERY_OPTIMIZE_NOTI", 2368);
        }
    }
}
