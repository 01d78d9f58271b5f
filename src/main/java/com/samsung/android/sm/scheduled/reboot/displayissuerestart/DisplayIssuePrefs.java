package com.samsung.android.sm.scheduled.reboot.displayissuerestart;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the display-issue reset time in the "display_reboot" preferences. One editor is kept for
 * the object's lifetime, and each setter applies its own change asynchronously.
 */
public class DisplayIssuePrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * @param context application context
     */
    DisplayIssuePrefs(final Context context) {
        prefs = context.getSharedPreferences("display_reboot",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * @param hour for alarm scheduling
     */
    void setHour(int hour) {
        editor.putInt("key_display_issue_reset_random_time_hour", hour);
        editor.apply();
    }

    /**
     * @param minute for alarm scheduling
     */
    void setMinute(int minute) {
        editor.putInt("key_display_issue_reset_random_time_min", minute);
        editor.apply();
    }

    /**
     * @param value for alarm scheduling
     * @return value
     */
    int getHour(int value) {
        // Getters return the caller's value when the key is missing. The scheduler passes -1 to
        // detect an unset time.
        return prefs.getInt("key_display_issue_reset_random_time_hour", value);
    }

    /**
     * @param value for alarm scheduling
     * @return value
     */
    int getMinute(int value) {
        return prefs.getInt("key_display_issue_reset_random_time_min", value);
    }

    /**
     * @param value for alarm scheduling
     * @return value
     */
    int getSecond(int value) {
        return prefs.getInt("key_display_issue_reset_random_time_second", value);
    }

}
