/*
 * Wraps a private SharedPreferences file named "datausage" that holds a start time, the last lock
 * and unlock times, an app list string and a calcLocked flag. The constructor creates one editor
 * that every setter reuses, and each write is applied asynchronously.
 */
package app.datausage3;

import android.content.SharedPreferences;

import app.context.AppContextHolder;

public class UsageStorage {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public UsageStorage() {
        SharedPreferences sharedPreferences = AppContextHolder.getAppContext().getSharedPreferences(
                "datausage", 0);
        prefs = sharedPreferences;
        editor = sharedPreferences.edit();
    }

    public void setStartTime(long time) {
        // Negative times are ignored, so the stored start time keeps its previous value.
        if (time >= 0)
            editor.putLong("start_time", time).apply();
    }

    public Long getStartTime() {
        // Returns 0 when no start time was ever stored, boxed as a Long.
        return prefs.getLong("start_time", 0);
    }

    public void setLastUnlockedTime(long time) {
        editor.putLong("last_unlocked_time", time).apply();
    }

    public long getLastUnlockedTime() {
        // -1 means no unlock time has been stored yet; getLastLockedTime uses the same default.
        return prefs.getLong("last_unlocked_time", -1L);
    }

    public void setLastLockedTime(long time) {
        editor.putLong("last_locked_time", time).apply();
    }

    public long getLastLockedTime() {
        return prefs.getLong("last_locked_time", -1L);
    }

    public void setAppList(String value) {
        editor.putString("appList", value).apply();
    }

    public String getAppList() {
        // Returns an empty string when no list is stored.
        return prefs.getString("appList", "");
    }

    public Boolean getCalcLocked() {
        return prefs.getBoolean("calcLocked", false);
    }

    public void setCalcLocked(boolean value) {
        editor.putBoolean("calcLocked", value).apply();
    }
}
