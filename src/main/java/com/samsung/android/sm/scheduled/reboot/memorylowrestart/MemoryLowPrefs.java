package com.samsung.android.sm.scheduled.reboot.memorylowrestart;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the memory-low reset time and the last notice time in "pref_sm_security". One editor is
 * reused, and each setter applies its change asynchronously.
 */
public class MemoryLowPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * @param context application context
     */
    MemoryLowPrefs(final Context context) {
        prefs = context.getSharedPreferences("pref_sm_security",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * @param time latest reset time
     */
    void setResetTime(long time) {
        editor.putLong("abnormal_reset_time", time);
        editor.apply();
    }

    /**
     * @param hour for alarm scheduling
     */
    void setHour(int hour) {
        editor.putInt("key_abnormal_reset_random_time_hour", hour);
        editor.apply();
    }

    /**
     * @param minute for alarm scheduling
     */
    void setMinute(int minute) {
        editor.putInt("key_abnormal_reset_random_time_min", minute);
        editor.apply();
    }

    /**
     * @return latest reset time
     */
    long getResetTime() {
        // 0 when no notice has been recorded, which makes isWithinThreeDays false.
        return prefs.getLong("abnormal_reset_time", 0L);
    }

    /**
     * @param value for alarm scheduling
     * @return value
     */
    int getHour(int value) {
        // Missing keys return the caller's value. -1 marks an unset time for isEmpty, while 3 and
        // 30 act as fallbacks for the repeat time.
        return prefs.getInt("key_abnormal_reset_random_time_hour", value);
    }

    /**
     * @param value for alarm scheduling
     * @return value
     */
    int getMinute(int value) {
        return prefs.getInt("key_abnormal_reset_random_time_min", value);
    }

    /**
     * @param value for alarm scheduling
     * @return value
     */
    int getSecond(int value) {
        return prefs.getInt("key_abnormal_reset_random_time_second", value);
    }

}
