/*
 * Automatically resets battery-heavy settings while the screen is off and records what it changed.
 * onHandleIntent first runs shouldSkipOptimization, then loads the RUT limit for this model and,
 * if yesterday's battery statistics give a short RUT or the intent requests test mode, runs
 * optimizeBattery. Each check method compares a system setting with a limit, lowers it when over,
 * and appends a string resource id to optimizedItems and a weight to optimizedCount. These two
 * fields are shared state, reset at the start of each run and read by buildNotificationText and
 * the event log. Finally, the auto-reset alarm is re-registered whenever the feature is enabled.
 */
package com.samsung.android.sm.battery.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.battery.BatteryOptimizeUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.util5.BatteryIntentUtils;
import app.util5.DeviceInfoUtils;
import app.util5.LogUtils;

import app.util6.DeviceFeatures;

import app.context.SecurityPrefs;

import app.highcpu.contract.SmProvider;

import app.logging4.SaLogger;

import notification.NotificationHelper;

public class BLONotificationService extends IntentService {

    private static final String TAG = "BESTNotificationService";
    /**
     * Upper bound for a short RUT; the default of 10 is replaced by getRutLimit before isShortRut
     * reads it.
     */
    public int rutLimit = 10;
    /**
     * Sum of per-item weights for the current run: brightness 1, timeout 2, volume 4, video 32.
     */
    public int optimizedCount;
    public Context context;
    /**
     * String resource ids of the settings changed in the current run, in the order they were
     * checked.
     */
    public ArrayList optimizedItems = new ArrayList();
    /**
     * Screen name passed to SaLogger; set in onHandleIntent before any check runs.
     */
    public String settingsTitle;
    /**
     * Read once at class load and used as the model_name key in getRutValueForModel.
     */
    public static final String deviceModel = SemSystemProperties.get("ro.product.model");

    public BLONotificationService() {
        super(BLONotificationService.class.getSimpleName());
    }

    /**
     * Counts calendar days between two instants in the default time zone, ignoring their order and
     * time of day. Returns 0 for the same day and -1 when the gap reaches maxiumDays, so with 7
     * the result is always an index from 0 to 6.
     */
    public static int daysBetween(long time1, long time2, int maxiumDays) {
        Calendar calendar1 = new GregorianCalendar();
        calendar1.setTimeInMillis(time1);

        Calendar calendar2 = new GregorianCalendar();
        calendar2.setTimeInMillis(time2);

        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; zeroing them
        // truncates both instants to midnight.
        calendar1.set(11, 0);
        calendar1.set(12, 0);
        calendar1.set(13, 0);
        calendar1.set(14, 0);

        calendar2.set(11, 0);
        calendar2.set(12, 0);
        calendar2.set(13, 0);
        calendar2.set(14, 0);

        Calendar small;
        Calendar big;

        if (calendar2.before(calendar1)) {
            big = calendar1;
            small = calendar2;
        } else if (calendar2.after(calendar1)) {
            big = calendar2;
            small = calendar1;

        } else {
            Log.d(TAG, "daysBetween : same day");
            return 0;
        }

        // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR.
        int year1 = small.get(1);
        int year2 = big.get(1);

        int day1 = small.get(6);
        int day2 = big.get(6);

        // Adds the length of each year crossed to the later day-of-year. Example: from day 364 of
        // a 365-day year to day 2 of the next gives 2 + 365 - 364 = 3.
        while (year1 < year2) {
            day2 += small.getActualMaximum(6);
            year1++;
            small.set(1, year1);
        }
        int days = day2 - day1;

        if (days >= maxiumDays) {
            Log.d(TAG, "daysBetween : Too old data, days" + days);
            return -1;
        }
        Log.i(TAG, "daysBetween : days" + days);
        return days;
    }

    /**
     * Does nothing in automatic mode. In manual mode, a brightness above defValue is lowered to
     * 80% of its value but not below 180: 255 becomes 204, while 200 gives 160 and is raised to
     * 180.
     */
    public final void checkBrightness(final int defValue) {
        if (isAutoBrightness()) {
            SemLog.secD(TAG, "1.Auto Brightness");
            LogUtils.logAsync(TAG, "--Brightness : Auto", System.currentTimeMillis());
        } else {
            int systemValue = getCurrentBrightness();
            LogUtils.logAsync(TAG, "--Brightness : " + systemValue, System.currentTimeMillis());
            if (systemValue > defValue) {
                int ratioLevel = (int) (0.8 * systemValue);
                int targetBrightnessLevel = Math.max(180, ratioLevel);
                Log.i(TAG, "checkBrightness ratioLevel=" + ratioLevel + " targetBrightnessLevel=" + targetBrightnessLevel);
                SaLogger.insertEventLog(settingsTitle, context.getString(R.string.event_ASONotiShow_Ex1), "Brightness = " + systemValue);
                Settings.System.putInt(context.getContentResolver(), "screen_brightness", targetBrightnessLevel);
                SemLog.secD(TAG, "1.Brightness restored.");
                optimizedItems.add(Integer.valueOf(R.string.battery_best_screen_brightness));
                ++optimizedCount;
            } else {
                SemLog.secD(TAG, "1.Brightness/Default is OK!");
            }
        }
    }

    /**
     * Clears the shared results, runs each check whose preference is on, and posts a notification
     * only if at least one setting changed. The video check runs only when HDR effect is
     * supported, and it is skipped when the performance-mode feature exists and mode 2 is active.
     */
    public final void optimizeBattery() {
        optimizedItems.clear();
        optimizedCount = 0;
        SecurityPrefs preference = SecurityPrefs.getInstance(context);
        if (preference != null) {
            if (preference.getBoolean("key_best_screen_brightness")) {
                checkBrightness(180);
            }
            if (preference.getBoolean("key_best_screen_timeout")) {
                checkScreenTimeout(30000);
            }
            if (preference.getBoolean("key_best_sound_volume")) {
                checkMediaVolume(7);
            }

            int currentPerformanceMode = Settings.Secure.getInt(getContentResolver(),
                    "sem_perfomance_mode", 0);
            boolean enterTainmentMode = DeviceFeatures.isSystemPropertySet(
                    "setting.performance.mode") &&
                    currentPerformanceMode == 2;
            if (BatteryIntentUtils.hasHdrEffect() && preference.getBoolean("key_best_video_hdr")) {
                if (!enterTainmentMode) {
                    checkVideoEnhancer();
                } else {
                    SemLog.secD(TAG, "6.Video Enhancer can't change in Entertainment mode");
                }
            }
        }
        if (optimizedItems.size() > 0) {
            showOptimizeNotification();
            LogUtils.logAsync(TAG, "BEST--do optimize : " + optimizedCount, System.currentTimeMillis());
            // Adds 100 for the event log only, after the plain count was logged; brightness plus
            // volume is logged as 5 and then as 105.
            optimizedCount += 100;
            SaLogger.insertEventLog(settingsTitle, context.getString(R.string.event_ASONotiShow), Integer.toString(optimizedCount));
        }
    }

    /**
     * Music volume above volumeLimit is set to 7 without a UI flag; a null AudioManager skips the
     * check.
     */
    public final void checkMediaVolume(final int volumeLimit) {
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int currentValue = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            LogUtils.logAsync(TAG, "--Media volume : " + currentValue, System.currentTimeMillis());
            if (currentValue > volumeLimit) {
                SaLogger.insertEventLog(settingsTitle, context.getString(R.string.event_ASONotiShow_Ex3), "Media volume = " + currentValue);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                SemLog.secD(TAG, "3.Media volume restored.");
                optimizedItems.add(Integer.valueOf(R.string.battery_best_sound_media_volume));
                optimizedCount += 4;
            } else {
                SemLog.secD(TAG, "3.Volume/Default is OK!");
            }
        }
    }

    /**
     * A screen-off timeout above defValue, in milliseconds, is set to 30000, and the event log
     * reports the old value divided by 1000. A missing setting reads as 0 and is left alone.
     */
    public final void checkScreenTimeout(final int defValue) {
        int systemValue = Settings.System.getInt(context.getContentResolver(),
                "screen_off_timeout", 0);
        LogUtils.logAsync(TAG, "--Timeout : " + systemValue, System.currentTimeMillis());
        if (systemValue > defValue) {
            SaLogger.insertEventLog(settingsTitle, context.getString(R.string.event_ASONotiShow_Ex2),
                    "Time out = " + systemValue / 1000);
            Settings.System.putInt(context.getContentResolver(),
                    "screen_off_timeout", 30000);
            SemLog.secD(TAG, "2.Timeout restored.");
            optimizedItems.add(Integer.valueOf(R.string.battery_best_screen_timeout));
            optimizedCount += 2;
        } else {
            SemLog.secD(TAG, "2.Timeout/Default is OK!");
        }
    }

    /**
     * Any non-zero hdr_effect value is switched to 0 and counted.
     */
    public final void checkVideoEnhancer() {
        int systemValue = Settings.System.getInt(context.getContentResolver(),
                "hdr_effect", 0);
        if (systemValue != 0) {
            Settings.System.putInt(getContentResolver(), "hdr_effect", 0);
            SemLog.secD(TAG, "6.Video enhancer restored.");
            LogUtils.logAsync(TAG, "--Video enhancer : On", System.currentTimeMillis());
            optimizedItems.add(Integer.valueOf(R.string.battery_best_video_brightness));
            optimizedCount += 32;
        } else {
            SemLog.secD(TAG, "6.Video enhancer/Default is OK!");
            LogUtils.logAsync(TAG, "--Video enhancer : Off", System.currentTimeMillis());
        }
    }

    /**
     * Automatic mode reads a different secure setting; either path returns 100 when the setting is
     * missing.
     */
    public final int getCurrentBrightness() {
        if (isAutoBrightness()) {
            return Settings.Secure.getInt(context.getContentResolver(),
                    "brightness_pms_marker_screen", 100);
        } else {
            return Settings.System.getInt(context.getContentResolver(),
                    "screen_brightness", 100);
        }
    }

    /**
     * Requires a non-empty optimizedItems, which holds because optimizeBattery calls this only
     * after a change. Several items become one string with each item's label on its own "- " line;
     * a single item picks its own sentence.
     */
    public final String buildNotificationText() {
        int itemCount = optimizedItems.size();
        if (itemCount > 1) {
            StringBuilder szNotimsg = new StringBuilder();
            for (int index = 0; index < optimizedItems.size(); index++) {
                Integer data = (Integer) optimizedItems.get(index);
                szNotimsg.append("\n- ").append(getString(data.intValue()));
            }
            return getString(R.string.battery_best_notification_items,
                    szNotimsg.toString());
        } else {
            switch (((Integer) optimizedItems.get(0)).intValue()) {
                case R.string.battery_best_sound_media_volume:
                    return getString(R.string.battery_best_notification_media_volume);
                case R.string.battery_best_screen_brightness:
                    return getString(R.string.battery_best_notification_brightness);
                case R.string.battery_best_screen_timeout:
                    return getString(R.string.battery_best_notification_screen_timeout);
                case R.string.battery_best_video_brightness: {
                    String  message;
                    message = getString(R.string.battery_best_notification_video_enhancer);
                    // Reuses the video message with the enhancer label replaced by the video
                    // brightness label.
                    message = message.replace(getString(R.string.battery_best_video_enhancer),
                            getString(R.string.battery_best_video_brightness));
                    return message;
                }
                default:
                    return getString(R.string.battery_best_notification_items);
            }
        }
    }

    /**
     * Prefers the row for this model, then the BASE row, then 10; a negative value means no row
     * was found.
     */
    public final int getRutLimit() {
        int rutValue = getRutValueForModel(deviceModel);
        if (rutValue >= 0) {
            return rutValue;
        }
        rutValue = getRutValueForModel("BASE");
        if (rutValue < 0) {
            rutValue = 10;
        }
        return rutValue;
    }

    public final boolean isAutoBrightness() {
        final int autoBrightness;
        autoBrightness = Settings.System.getInt(context.getContentResolver(),
                "screen_brightness_mode", 0);
        return autoBrightness == 1;
    }

    /**
     * Buckets battery-stat rows by days before now (0 to 6), summing screen-on plus screen-off
     * time and the matching discharge per day, but only yesterday's bucket (index 1) is used. If
     * its time is at least 28800000, RUT is time / 3600 / discharge in integer division, and it is
     * short when 0 < RUT < rutLimit. Example: 36000000 and 2000 give 10000 / 2000 = 5, which is
     * short under the default limit 10. Too little data or a query error leaves -1 and returns
     * false.
     */
    public final boolean isShortRut() {
        Long avgRut = (long) -1;
        long currentTime = System.currentTimeMillis();
        boolean hasValidRut = false;
        String[] statProjection = {"start_time", "screen_on_time", "screen_off_time",
                "screen_on_discharge", "screen_off_discharge"};
        int ii;

        UsageStats2[] usageStats = new UsageStats2[7];

        for (ii = 0; ii < 7; ii++) {
            usageStats[ii] = new UsageStats2();
        }

        try (Cursor cr = context.getContentResolver().query(
                SmProvider.BatteryStatColumns.batteryStatUri, statProjection, null, null, null)) {
            // Walks from the last row back to the first; rows 7 or more days old are skipped.
            if (cr != null && cr.moveToLast()) {
                while (!cr.isBeforeFirst()) {
                    long startTime = cr.getLong(cr.getColumnIndex("start_time"));
                    int day = daysBetween(startTime, currentTime, 7);
                    if (day != -1) {
                        usageStats[day].startTime = startTime;
                        Long onTime = cr.getLong(cr.getColumnIndex("screen_on_time"))
                                + cr.getLong(cr.getColumnIndex("screen_off_time"));
                        Long onDischarge = cr.getLong(cr.getColumnIndex("screen_on_discharge"))
                                + cr.getLong(cr.getColumnIndex("screen_off_discharge"));
                        // Rows with zero total time or zero total discharge are not added to the
                        // day's sums.
                        if (onTime != 0 && onDischarge != 0) {
                            usageStats[day].addUsage(onTime, onDischarge);
                            usageStats[day].startTime = startTime;
                        }
                    }
                    cr.moveToPrevious();
                    if (day != -1) {
                        Log.i(TAG, day + " day : " + usageStats[day]);
                    }
                }
            }
            // RUT from yesterday's stats: usage hours per unit of discharge
            if (usageStats[1].batteryTime >= 28800000L) {
                avgRut = ((usageStats[1].batteryTime / 3600)
                        / (usageStats[1].batteryDischarge));
            }
        } catch (Exception e) {
            Log.e(TAG, "isValidRUT : " + e.getMessage());
        }
        Log.d(TAG, "daily RUT(EBUT) by hour : " + avgRut);
        LogUtils.logAsync("BESTNotificationService RUT(EBUT)", String.valueOf(avgRut), -1L);
        if (avgRut > 0
                && avgRut < rutLimit) {
            hasValidRut = true;
        } else {
            hasValidRut = false;
        }
        return hasValidRut;
    }

    /**
     * Returns the first rut_value for the model, or -1 when there is no row or the query fails.
     */
    public final int getRutValueForModel(String model) {
        String[] projection = {"rut_value"};
        int rutValue = -1;
        try (Cursor cr = context.getContentResolver().query(
                SmProvider.BestRutColumns.bestRutUri, projection, "model_name =?",
                new String[]{model}, null)) {
            if (cr != null && cr.getCount() > 0 && cr.moveToFirst()) {
                rutValue = cr.getInt(cr.getColumnIndex("rut_value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rutValue;
    }

    /**
     * Runs the checks in order, and the first that fails returns true: feature off, screen on, in
     * a call, audio active, special device. Each reason is logged.
     */
    public boolean shouldSkipOptimization() {
        long currentTime = System.currentTimeMillis();
        if (!BatteryOptimizeUtils.isBestEnabled(context)) {
            SemLog.secD(TAG, "key_aeo_settings is off, Should drop reset event");
            LogUtils.logAsync(TAG, "BEST_SETTINGS off", currentTime);
            return true;
        }

        if (!DeviceInfoUtils.isScreenOff(context)) {
            SemLog.secD(TAG, "Lcd is on! Should drop reset event");
            LogUtils.logAsync(TAG, "screen on", currentTime);
            return true;
        }

        if (DeviceInfoUtils.isInCall(context)) {
            SemLog.secD(TAG, "Phone is on call status! Should drop reset event");
            LogUtils.logAsync(TAG, "onCall", currentTime);
            return true;
        }

        if (DeviceInfoUtils.isAudioActive(context)) {
            SemLog.secD(TAG, "Audio is open! Should drop reset event");
            LogUtils.logAsync(TAG, "audio active", currentTime);
            return true;
        }

        if (DeviceInfoUtils.isSpecialDevice(context)) {
            SemLog.secD(TAG, "It is LDU device! Should drop reset event");
            LogUtils.logAsync(TAG, "LDU device", currentTime);
            return true;
        }
        LogUtils.logAsync(TAG, "condition ok", currentTime);
        return false;
    }

    /**
     * The tap intent and the settings button intent share request code 0 but have different
     * actions, so they remain separate PendingIntents. The notification is posted as id 10001 on
     * the SECUMUTE channel and auto-cancels.
     */
    public final void showOptimizeNotification() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_BEST_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromNoti", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent bestSettingsIntent = new Intent();
        bestSettingsIntent.setAction("com.samsung.android.sm.ACTION_OPEN_BEST_SETTINGS");
        bestSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bestSettingsIntent.putExtra("fromNoti", true);
        PendingIntent bestSettingsPendingIntent = PendingIntent.getActivity(
                this, 0, bestSettingsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String message = buildNotificationText();

        NotificationHelper.NotificationBuilder bestNotification = new NotificationHelper.NotificationBuilder(context, "SECUMUTE");
        bestNotification.setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(getString(R.string.battery_optimize_settings_title))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setBigText(getString(R.string.battery_optimize_settings_title), message)
                .addAction(new NotificationCompat.Action.Builder(0,
                        context.getResources().getString(R.string.settings_button_text),
                        bestSettingsPendingIntent).build())
                .setAutoCancel(true).buildHelper();
        bestNotification.buildHelper().postNotification(context, 10001);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Uses the application context for every later call, and sets the screen name before the
        // checks log anything.
        context = getApplicationContext();
        settingsTitle = context.getString(R.string.screen_ASOSettings);
        if (!shouldSkipOptimization()) {
            // Must run before isShortRut, which compares against rutLimit.
            rutLimit = getRutLimit();
            boolean isTestMode = intent.getBooleanExtra("isTestMode", false);
            boolean isShortRut = isShortRut();
            if (isTestMode == true || isShortRut == true) {
                optimizeBattery();
            } else {
                Log.i(TAG, "This device has long RUT, so we do nothing !!!");
            }
        }
        // Runs even when optimization was skipped, so the next check stays scheduled while the
        // feature is enabled.
        if (BatteryOptimizeUtils.isBestEnabled(context)) {
            BatteryOptimizeUtils.registerAutoResetAlarm(context);
        }
    }

    /**
     * Per-day accumulator for isShortRut that sums the time and discharge of each added row and
     * keeps a start time; toString shows the time divided by 3600.
     */
    public static class UsageStats2 {
        public long batteryDischarge;
        public long batteryTime;
        public long startTime;

        public UsageStats2() {
            startTime = 0;
            batteryTime = 0;
            batteryDischarge = 0;
        }

        public void addUsage(long time, long discharge) {
            batteryTime += time;
            batteryDischarge += discharge;
        }

        @Override
        public String toString() {
            return "s:" + startTime + " batteryTime:" + batteryTime / 3600
                    + " batteryDischarge:" + batteryDischarge;
        }
    }
}
