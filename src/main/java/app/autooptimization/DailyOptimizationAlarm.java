package app.autooptimization;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

import app.alarm.AlarmSettings;

/**
 * Alarm of the daily auto optimization. The start time is the one the user picked; the alarm
 * itself goes off at a time drawn within the half hour after it ("distributed" time), so devices
 * don't all run at once. Both are kept in AutoOptRepository's preferences.
 */
public class DailyOptimizationAlarm implements AlarmSettings {
    static final String PREFS = "auto_optimization";
    private static final String KEY_START_HOUR = "start_hour";
    private static final String KEY_START_MINUTE = "start_minute";
    private static final String KEY_HOUR = "alarm_hour";
    private static final String KEY_MINUTE = "alarm_minute";
    private static final String KEY_SECOND = "alarm_second";
    private static final int DEFAULT_HOUR = 3;

    private final Context context;
    private final SharedPreferences prefs;
    private final Random random = new Random();

    public DailyOptimizationAlarm(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void reset() {
        saveStartTime(DEFAULT_HOUR, 0);
    }

    /** Keeps the start time and draws a new alarm time up to 30 minutes after it. */
    @Override
    public void saveStartTime(int hour, int minute) {
        int total = hour * 60 + minute + random.nextInt(30);
        setAlarmTime((total / 60) % 24, total % 60, random.nextInt(60), hour, minute);
    }

    /** Start and alarm time both exactly at the given time. */
    @Override
    public void setStartTime(int hour, int minute) {
        setAlarmTime(hour, minute, 0, hour, minute);
    }

    private void setAlarmTime(int hour, int minute, int second, int startHour, int startMinute) {
        prefs.edit()
                .putInt(KEY_START_HOUR, startHour).putInt(KEY_START_MINUTE, startMinute)
                .putInt(KEY_HOUR, hour).putInt(KEY_MINUTE, minute).putInt(KEY_SECOND, second)
                .apply();
    }

    @Override
    public int getStartHour() {
        return prefs.getInt(KEY_START_HOUR, DEFAULT_HOUR);
    }

    @Override
    public int getStartMinute() {
        return prefs.getInt(KEY_START_MINUTE, 0);
    }

    @Override
    public boolean isEmpty() {
        return !prefs.contains(KEY_START_HOUR) || !prefs.contains(KEY_HOUR);
    }

    /** One alarm only: the request code is fixed. */
    @Override
    public void setRequestCode(int requestCode) {
    }

    @Override
    public int getHour() {
        return prefs.getInt(KEY_HOUR, DEFAULT_HOUR);
    }

    @Override
    public int getMinute() {
        return prefs.getInt(KEY_MINUTE, 0);
    }

    @Override
    public int getSecond() {
        return prefs.getInt(KEY_SECOND, 0);
    }

    @Override
    public PendingIntent getPendingIntent() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_AUTO_OPT_SERVICE");
        intent.setPackage(context.getPackageName());
        return PendingIntent.getService(context, 2360, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The on/off state is kept by AutoOptRepository. */
    @Override
    public void setEnabled(int enabled) {
    }
}
