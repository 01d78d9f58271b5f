package app.reboot;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;

import com.samsung.android.sm.scheduled.reboot.autorestart.AlraBexService;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.logging4.SaLogger;
import app.util5.RebootUtils;
import silent.reboot.WelvoLioDb;
import welvolio.WelvoLioManager;

/**
 * The scheduled auto restart: on/off (the silent auto reset setting), the time of day and the
 * repeat days, kept in the AutoRestartData table, and the alarm that reboots the device at that
 * time (AlraBexService handles it).
 *
 * Repeat days are a bit mask: bit i is day index i, 0 = Sunday ... 6 = Saturday
 * (Calendar.DAY_OF_WEEK - 1). 0 means no day is chosen yet.
 *
 * The callers name the same operations in several ways; the aliases are kept side by side.
 */
public class AlraBexSettings {

    public static final String ACTION_AUTO_REBOOT = "com.samsung.android.sm.ACTION_AUTO_REBOOT";

    private static final String TAG = "AlraBexSettings";
    private static final String KEY_TIME_SET = "key_auto_reset_time_set";
    private static final String KEY_HOUR = "key_auto_reset_time_hour";
    private static final String KEY_MINUTE = "key_auto_reset_time_min";
    private static final String KEY_MULTI_DAY = "key_auto_reset_multi_day";
    private static final int DEFAULT_HOUR = 3;
    private static final int DEFAULT_MINUTE = 0;

    private final Context context;
    private final ContentResolver resolver;
    private final AlraBexConfig config = new AlraBexConfig();

    public AlraBexSettings(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    // ---- availability ----

    /** The device can power off by itself (auto reset may be shown). */
    public boolean isAutoResetSupported() {
        return config.isSupported(context);
    }

    /** This user may change it. */
    public boolean isAutoResetChangeable() {
        return AlraBexConfig.isOwnerAlraBexAllowed();
    }

    public boolean isSupported() {
        return isAutoResetSupported() && isAutoResetChangeable();
    }

    public boolean isAutoRestartSupported() {
        return isSupported();
    }

    public boolean isAlraBexSupported() {
        return isSupported();
    }

    public boolean isAvailable() {
        return isSupported();
    }

    public boolean isMenuAvailable() {
        return isSupported();
    }

    // ---- on / off ----

    public boolean isEnabled() {
        return AlraBexConfig.isAlraBexEnabled(context);
    }

    public boolean isAutoRestartEnabled() {
        return isEnabled();
    }

    public boolean isAutoResetEnabled() {
        return isEnabled();
    }

    public boolean isScheduleEnabled() {
        return isEnabled();
    }

    public boolean isAlraBexEnabled() {
        return isEnabled();
    }

    /** Stores the state and sets or cancels the alarm to match. */
    public void setEnabled(boolean enabled) {
        config.setAlraBexEnabled(context, enabled);
        scheduleAlarm(enabled);
    }

    public void setAutoRestartEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setAutoResetEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setScheduleEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setAlraBexEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** Cancels the pending restart alarm; the stored state is left to setAlraBexEnabled. */
    public void disableAlraBex() {
        scheduleAlarm(false);
    }

    public Uri getSettingsUri() {
        return RebootUtils.getSilentAutoResetUri();
    }

    public Uri getAutoResetUri() {
        return getSettingsUri();
    }

    // ---- time ----

    public int getHour() {
        return WelvoLioDb.getInt(resolver, KEY_HOUR, DEFAULT_HOUR);
    }

    public int getMinute() {
        return WelvoLioDb.getInt(resolver, KEY_MINUTE, DEFAULT_MINUTE);
    }

    /** Today at the restart time (seconds cleared). */
    public Calendar getRestartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public Calendar getTime() {
        return getRestartTime();
    }

    public Calendar getRebootTime() {
        return getRestartTime();
    }

    public void setTime(int hour, int minute) {
        WelvoLioDb.putValue(resolver, KEY_HOUR, hour);
        WelvoLioDb.putValue(resolver, KEY_MINUTE, minute);
        WelvoLioDb.putValue(resolver, KEY_TIME_SET, true);
        if (isEnabled()) {
            scheduleAlarm(true);
        }
    }

    public void setRestartTime(int hour, int minute) {
        setTime(hour, minute);
    }

    /** The time in the user's 12/24-hour format. */
    public String getTimeText() {
        return DateFormat.getTimeFormat(context).format(getRestartTime().getTime());
    }

    /** "HH:mm", for logs and status. */
    public String getTimeStatus() {
        return String.format(Locale.US, "%02d:%02d", getHour(), getMinute());
    }

    public String getTimeLogText() {
        return getTimeStatus();
    }

    public String getAutoRestartTime() {
        return getTimeStatus();
    }

    // ---- repeat days ----

    public int getRepeatDays() {
        return WelvoLioDb.getInt(resolver, KEY_MULTI_DAY, 0);
    }

    public int getMultiDay() {
        return getRepeatDays();
    }

    public int getCheckDay() {
        return getRepeatDays();
    }

    public int getAutoRestartDay() {
        return getRepeatDays();
    }

    public void setRepeatDays(int days) {
        WelvoLioDb.putValue(resolver, KEY_MULTI_DAY, days);
        if (isEnabled()) {
            scheduleAlarm(true);
        }
    }

    public void setMultiDay(int days) {
        setRepeatDays(days);
    }

    /**
     * Chooses the one day on which the restart time comes next (today if it has not passed yet,
     * else tomorrow), stores it as the repeat days and returns its day index.
     */
    public int initRepeatDays() {
        Calendar next = getRestartTime();
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DATE, 1);
        }
        int dayIndex = next.get(Calendar.DAY_OF_WEEK) - 1;
        setRepeatDays(1 << dayIndex);
        return dayIndex;
    }

    public int resetRepeatDays() {
        return initRepeatDays();
    }

    public int resetMultiDay() {
        return initRepeatDays();
    }

    /** The chosen days as short English day names, e.g. "Mon,Wed"; "none" when no day is set. */
    public String getDaysStatus() {
        int days = getRepeatDays();
        String[] names = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if ((days & (1 << i)) != 0) {
                chosen.add(names[i]);
            }
        }
        return chosen.isEmpty() ? "none" : String.join(",", chosen);
    }

    public String getDaysLogText() {
        return getDaysStatus();
    }

    // ---- alarm and reboot ----

    /** The next restart: the restart time on the first chosen day after now (null without days). */
    public Calendar getNextRestartTime() {
        int days = getRepeatDays();
        if (days <= 0) {
            return null;
        }
        Calendar candidate = getRestartTime();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            int dayIndex = candidate.get(Calendar.DAY_OF_WEEK) - 1;
            if ((days & (1 << dayIndex)) != 0 && candidate.getTimeInMillis() > now) {
                return candidate;
            }
            candidate.add(Calendar.DATE, 1);
        }
        return null;
    }

    private PendingIntent getAlarmIntent() {
        Intent intent = new Intent(ACTION_AUTO_REBOOT).setClass(context, AlraBexService.class);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the alarm for the next restart when enabled, else cancels it. */
    public void scheduleAlarm(boolean enabled) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager == null) {
            return;
        }
        PendingIntent operation = getAlarmIntent();
        alarmManager.cancel(operation);
        Calendar next = enabled ? getNextRestartTime() : null;
        if (next == null) {
            SemLog.i(TAG, "alarm cancelled");
            return;
        }
        try {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), operation);
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), operation);
            }
        } catch (Exception e) {
            SemLog.w(TAG, "alarm failed", e);
        }
        SemLog.i(TAG, "alarm set at " + next.getTime());
    }

    /** After boot: set the alarm again from the stored state. */
    public void init() {
        scheduleAlarm(isEnabled());
    }

    public boolean canRebootNow() {
        return new WelvoLioManager(context).checkRebootCondition();
    }

    /** Prepares the items that are restored after the reboot, then reboots silently. */
    public void reboot() {
        WelvoLioManager manager = new WelvoLioManager(context);
        manager.createItems();
        if (manager.runBeforeReboot()) {
            manager.rebootSilently();
        } else {
            manager.rebootFullReset();
        }
    }

    public void reportStatus() {
        SaLogger.insertStatusLog("AutoRestart", isEnabled() ? "1" : "0");
        if (isEnabled()) {
            SaLogger.insertStatusLog("AutoRestartDays", getDaysStatus());
            SaLogger.insertStatusLog("AutoRestartTime", getTimeStatus());
        }
    }
}
