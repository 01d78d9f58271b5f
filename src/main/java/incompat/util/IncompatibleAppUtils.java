/*
 * Schedules the periodic alarm that updates the incompatible-app info database and a second alarm
 * that checks its result. Both go to the same service component through createAlarmIntent and
 * differ only by action. scheduleUpdateAlarm saves the time it chose in IncompatibleAppPrefs, and
 * getNextUpdateTime reads that time back, so a pending alarm is kept across reschedules. Also
 * provides lookups for the app version, firmware version and network state, and a hash key helper.
 */
package incompat.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;
import com.samsung.android.util.SemLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import app.context.AppContextHolder;
import crypto.HashUtils;
import logging.EventLogger;
import prefs.IncompatibleAppPrefs;

public abstract class IncompatibleAppUtils {

    /**
     * 604800000 ms is seven days. A stored alarm still in the future is returned unchanged. If the
     * last update is over seven days old, the alarm is set one minute from now. Otherwise it is
     * set seven days from now at a random early hour; for example, with the last update two days
     * ago, the result is a time between 01:00 and 06:59 on the date a week ahead.
     */
    public static long getNextUpdateTime() {
        IncompatibleAppPrefs iafdPref = new IncompatibleAppPrefs();
        long cur = System.currentTimeMillis();
        long newAlarmTime = iafdPref.getNextAlarmTime();
        long lastUpdateTime = iafdPref.getLastUpdateTime();
        if (newAlarmTime >= cur) {
            return newAlarmTime;
        }
        if (cur - lastUpdateTime > 604800000) {
            return cur + 60000;

        }
        return randomizeAlarmTime(cur + 604800000);

    }

    /**
     * Keeps the date of alarm and replaces hour of day (1–6), minute (1–59), second (1–58) and
     * millisecond (0–999) in the default time zone. The result can be earlier than the input, e.g.
     * 15:00 becomes about 03:xx on the same day.
     */
    public static long randomizeAlarmTime(long alarm) {
        Random random = new Random();
        int randomHour = 1 + random.nextInt(6);
        int randomMins = 1 + random.nextInt(59);
        int randomSec = 1 + random.nextInt(58);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm);
        calendar.set(11, randomHour);
        calendar.set(12, randomMins);
        calendar.set(13, randomSec);
        calendar.set(14, random.nextInt(1000));

        long randomizedAlarm = calendar.getTimeInMillis();

        return randomizedAlarm;
    }



    /**
     * Both actions use request code 0, but PendingIntent matching includes the action, so each
     * action gets its own PendingIntent. FLAG_CANCEL_CURRENT replaces an existing one for the same
     * action.
     */
    public static PendingIntent createAlarmIntent(String action) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(AppContextHolder.getAppContext().getPackageName(), "com.samsung.android.sm.iafd.IafdServiceCN"));

        PendingIntent alarmPending = PendingIntent.getService(AppContextHolder.getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return alarmPending;
    }

    /**
     * Falls back to the platform codename when context is null or the package lookup for the
     * current user returns null.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return Build.VERSION.CODENAME;
        }

        int flags = 128;
        PackageInfo pi = PackageManagerWrapper.getPackageInfoAsUser(context, context.getPackageName(), flags, EventLogger.getCurrentUserId());
        if (pi == null) {
            return Build.VERSION.CODENAME;
        }
        return pi.versionName;
    }

    /**
     * Parts are joined with no separator, so ("ab","c") and ("a","bc") hash the same; the unhashed
     * input is logged.
     */
    public static String buildHashKey(String pkgName, String appName, String extra, long versionCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(pkgName);
        sb.append(appName);
        sb.append(extra);
        sb.append(versionCode);

        String hashKey = HashUtils.hash(sb.toString());
        Log.i("Dc.IncompatibleAppUtils", " origin " + sb);
        return hashKey;
    }

    /**
     * "none" marks the first property as unset; then ro.build.PDA is used, or "Unknown" if that is
     * also unset.
     */
    public static String getFirmwareVersion() {
        String firmwareVersion = SemSystemProperties.get("ril.approved_codever", "none");
        if (!"none".equals(firmwareVersion)) {
            return firmwareVersion;
        }
        return SemSystemProperties.get("ro.build.PDA", "Unknown");
    }

    /**
     * Cancels any pending check alarm first, so at most one stays scheduled. Type 0 is RTC_WAKEUP.
     * The exact alarm is used only when permitted. NoSuchMethodError is caught for platforms
     * without canScheduleExactAlarms.
     */
    public static void scheduleCheckResultAlarm(long trigger) {
        try {
            String action = "com.samsung.android.sm.ACTION_CHECK_UPDATE_APP_INCOMPATIBLE_INFO_DB_RESULT";
            PendingIntent serviceIntent = createAlarmIntent(action);
            AlarmManager manager = (AlarmManager) AppContextHolder.getAppContext().getSystemService("alarm");
            manager.cancel(serviceIntent);

            if (manager.canScheduleExactAlarms()) {
                manager.setExactAndAllowWhileIdle(0, trigger, serviceIntent);
            } else {
                manager.setAndAllowWhileIdle(0, trigger, serviceIntent);
            }
        } catch (NoSuchMethodError | Exception e) {

            Log.w("Dc.IncompatibleAppUtils", "error", e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conman = (ConnectivityManager) context.getSystemService("connectivity");
        Network network = conman.getActiveNetwork();
        // If there is no active network, no capabilities come back, and the method returns false.
        NetworkCapabilities capabilities = conman.getNetworkCapabilities(network);
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            SemLog.d("Dc.IncompatibleAppUtils", "Network connection [capabilities]" + capabilities);
            return true;
        }
        SemLog.d("Dc.IncompatibleAppUtils", "Network isn't connected");
        return false;
    }

    /**
     * -1 means compute the time with getNextUpdateTime. Any past time becomes one hour from now,
     * so a one-hour-old value reschedules for 3600000 ms ahead.
     */
    public static void scheduleUpdateAlarm(long alarm) {
        Log.i("Dc.IncompatibleAppUtils", "schedule update alarm");
        if (alarm == -1) {
            alarm = getNextUpdateTime();
        }

        if (alarm < System.currentTimeMillis()) {
            alarm = System.currentTimeMillis() + 3600000;
        }

        try {
            AlarmManager am = (AlarmManager) AppContextHolder.getAppContext().getSystemService(Context.ALARM_SERVICE);
            String action = "com.samsung.android.sm.ACTION_UPDATE_APP_INCOMPATIBLE_INFO_DB";
            PendingIntent serviceIntent = createAlarmIntent(action);
            am.cancel(serviceIntent);

            if (am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm, serviceIntent);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm, serviceIntent);
            }

        } catch (NoSuchMethodError | Exception e) {
            Log.w("Dc.IncompatibleAppUtils", "error", e);
        }

        // Saved even when scheduling threw above, so getNextUpdateTime may return this time
        // without a live alarm.
        IncompatibleAppPrefs prefs = new IncompatibleAppPrefs();
        prefs.setNextAlarmTime(alarm);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        date.setTime(alarm);
        Log.i("Dc.IncompatibleAppUtils", "update db will trigger at: " + sdf.format(date));
    }

}
