/*
 * Supplies alarm settings for the memory-low reboot: a broadcast to this package with request code
 * 2354 that carries the reset type as an extra. The time is stored through MemoryLowPrefs, where
 * saveStartTime picks hour 3 or 4 and a random minute. The getters read the hour and minute back
 * with defaults 3 and 30, and getSecond always returns 20. TYPE_PLATFORM and TYPE_KERNEL are the
 * values the repository and the reboot condition compare against.
 */
package com.samsung.android.sm.scheduled.reboot.memorylowrestart;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.alarm.AlarmSettings;

import java.util.Random;

public class MemoryLowScheduler implements AlarmSettings
{
    public static final int TYPE_PLATFORM = 1;
    public static final int TYPE_KERNEL = 2;

    static final String ACTION_REBOOT_FOR_MEM_LOW = "com.samsung.android.sm.ACTION_REBOOT_FOR_MEM_LOW";
    static final String EXTRA_RESET_TYPE = "reset_type";

    private Context context;
    private MemoryLowPrefs prefs;
    private int resetType;

    MemoryLowScheduler(Context context, int resetType) {
        this.context = context;
        prefs = new MemoryLowPrefs(context);
        this.resetType = resetType;
    }

    /**
     * Create a broadcast intent
     *
     * @return a broadcast intent
     */
    private Intent createIntent() {
        Intent intentAlarm = new Intent(ACTION_REBOOT_FOR_MEM_LOW);
        intentAlarm.setPackage(context.getPackageName());
        // PendingIntent matching ignores extras, so alarms of either type share one PendingIntent
        // slot under request code 2354.
        intentAlarm.putExtra(EXTRA_RESET_TYPE, resetType);
        return intentAlarm;
    }

    /**
     * Gets the Pending Intent to be used with alarm
     *
     * @return the pending intent
     */
    @Override
    public PendingIntent getPendingIntent() {
        Intent intent = createIntent();
        final PendingIntent pIntent =
                PendingIntent.getBroadcast(context, 2354, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pIntent;
    }

    @Override
    public boolean isEmpty() {
        if (prefs.getHour(-1) == -1 || prefs.getMinute(-1) == -1) {
            return true;
        }
        return false;
    }

    @Override
    public void setStartTime(int hour, int minute) {

    }

    @Override
    public int getStartMinute() {
        return -1;
    }

    @Override
    public int getStartHour() {
        return -1;
    }

    @Override
    public int getHour() {
        return prefs.getHour(3);
    }

    @Override
    public int getMinute() {
        return prefs.getMinute(30);
    }

    @Override
    public int getSecond() {
        return 20;
    }

    @Override
    public void saveStartTime(int rHour, int rMinute) {
        // nextInt(2) gives 0 or 1, so the hour is 3 or 4; with a minute from 0 to 59 the alarm
        // falls between 3:00:20 and 4:59:20, for example 4:17:20. The arguments are not used.
        setRequestCode(new Random().nextInt(2) + 3);

        int day = new Random().nextInt(60); // 0 ~ 59
        setEnabled(day);
    }

    @Override
    public void reset() {
        saveStartTime(3, 30);
    }

    @Override
    public void setRequestCode(int hour) {
        prefs.setHour(hour);
    }

    /**
     * Stores the random minute of the reset time
     * @param day random minute
     */
    @Override
    public void setEnabled(int day) {
        prefs.setMinute(day);
    }

    String getResetTimeText() {
        return getHour() + ":" + getMinute() + ":" + prefs.getSecond(20);
    }

    /**
     * FLAG_NO_CREATE means this only reports whether a PendingIntent matching the action, the
     * package and code 2354 already exists; the type extra plays no part in that match.
     */
    public boolean isRegistered() {
        Intent intent = createIntent();
        final PendingIntent pIntent =
                PendingIntent.getBroadcast(context, 2354, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return pIntent != null;
    }

}
