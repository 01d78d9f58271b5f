/*
 * Supplies alarm settings for the display-issue reboot: a broadcast action targeted at this
 * package, request code 2355, and a reset time of hour 3 with a random minute, stored through
 * DisplayIssuePrefs. saveStartTime, reset, setRequestCode and setEnabled write the hour and
 * minute, and getHour, getMinute and getSecond read them back with defaults 3, 30 and 20.
 * isRegistered probes for an existing PendingIntent built the same way as the one getPendingIntent
 * returns.
 */
package com.samsung.android.sm.scheduled.reboot.displayissuerestart;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.alarm.AlarmSettings;

import java.util.Random;

public class DisplayIssueScheduler implements AlarmSettings
{
    protected static final String ACTION_REBOOT_FOR_DISPLAY_ISSUE = "com.samsung.android.sm.ACTION_REBOOT_FOR_DISPLAY_ISSUE";

    private Context context;
    private DisplayIssuePrefs prefs;

    DisplayIssueScheduler(Context context) {
        this.context = context;
        prefs = new DisplayIssuePrefs(context);
    }

    /**
     * Create a broadcast intent
     *
     * @return a broadcast intent
     */
    private Intent createIntent() {
        Intent intentAlarm = new Intent(ACTION_REBOOT_FOR_DISPLAY_ISSUE);
        intentAlarm.setPackage(context.getPackageName());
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
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code and intent,
        // so only the newest one can fire.
        final PendingIntent pIntent =
                PendingIntent.getBroadcast(context, 2355, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pIntent;
    }

    @Override
    public boolean isEmpty() {
        // A value of -1 marks a value that was never written; if either the hour or the minute is
        // missing, the time counts as empty.
        if (prefs.getHour(-1) == -1 || prefs.getMinute(-1) == -1) {
            return true;
        }

        return false;
    }

    @Override
    public void setStartTime(int hour, int minute) {
        //do nothing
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
        setRequestCode(3);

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
        // Fields are not zero-padded, so hour 3 and minute 5 give "3:5:20" when no second is
        // stored.
        return getHour() + ":" + getMinute() + ":" + prefs.getSecond(20);
    }

    public boolean isRegistered() {
        Intent intent = createIntent();
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only reports
        // whether a matching one already exists.
        final PendingIntent pIntent =
                PendingIntent.getBroadcast(context, 2355, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return pIntent != null;
    }

}
