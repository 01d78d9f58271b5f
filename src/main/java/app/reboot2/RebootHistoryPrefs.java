/*
 * Stores reset and memory-clean timestamps and a reboot-time sync flag through WelvoLioDb with the
 * context's ContentResolver, while a private SharedPreferences file and its one shared editor are
 * used only to remove keys. The getters turn stored strings into longs, each with its own
 * fallback, and initMelvoTiaResetTime copies the auto reset time into the care reset time when the
 * latter was never stored.
 */
package app.reboot2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.util.SemLog;

import silent.reboot.WelvoLioDb;

public class RebootHistoryPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ContentResolver resolver;

    /**
     * Each construction removes the manual reset key from the preferences file with an
     * asynchronous apply.
     */
    public RebootHistoryPrefs(Context context) {
        this.prefs = context.getSharedPreferences("pref_sm_security", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.prefsEditor.remove("key_manual_reset_last_time").apply();
        this.resolver = context.getContentResolver();
    }

    /**
     * Removes the key through the shared editor and commits synchronously, so the removal is
     * written before the method returns.
     */
    public void clearAutoResetLastTime() {
        this.prefsEditor.remove("key_auto_reset_last_time");
        this.prefsEditor.commit();
    }

    public long getMemoryCleanLastTime() {
        return readLongPref("key_auto_care_memory_clean_last_time");
    }

    public long getMemoryJunkFileCleanLastTime() {
        return readLongPref("key_auto_care_memory_junk_file_clean_last_time");
    }

    /**
     * A missing value gives the default "-1", so -1; text that is not a number gives 0 and is
     * logged.
     */
    public long getMelvoTiaResetLastTime() {
        long melvoTiaResetLastTime;
        try {
            melvoTiaResetLastTime = Long.valueOf(WelvoLioDb.getString(this.resolver, "key_auto_care_reset_last_time", "-1"));
        } catch (NumberFormatException e) {
            melvoTiaResetLastTime = 0;
            SemLog.e("DC.RebootHistorySharedPref", "NumberFormatException : " + e.getMessage());
        }
        return melvoTiaResetLastTime;
    }

    /**
     * A missing value gives -1 through the "-1" default; only a ClassCastException is caught,
     * which clears the key through the editor and returns -1.
     */
    public long getAutoResetLastTime() {
        long longValue = -1;
        try {
            return Long.valueOf(WelvoLioDb.getString(this.resolver, "key_auto_reset_last_time", "-1"));
        } catch (ClassCastException e) {
            SemLog.e("DC.RebootHistorySharedPref", "ClassCastException : " + e.getMessage());
            clearAutoResetLastTime();
            return longValue;
        }
    }

    /**
     * Shared parser for the memory timestamps: a missing key and unparsable text both give 0, e.g.
     * "abc" is logged and returns 0.
     */
    public final long readLongPref(String key) {
        long parseLong = 0;
        String string = WelvoLioDb.getString(this.resolver, key, null);
        if (string != null) {
            try {
                parseLong = Long.parseLong(string);
            } catch (NumberFormatException e) {
                SemLog.e("DC.RebootHistorySharedPref", "NumberFormatException : " + e.getMessage());
            }
        }
        return parseLong;
    }

    /**
     * Defaults to true when the key was never written.
     */
    public boolean isSyncLastRebootTime() {
        return WelvoLioDb.getBoolean(this.resolver, "key_sync_last_reboot_time", true);
    }

    public void initMelvoTiaResetTime() {
        // -1 means the care reset time was never stored; it then takes the auto reset time, which
        // is also -1 if that key is absent.
        if (Long.valueOf(WelvoLioDb.getString(this.resolver, "key_auto_care_reset_last_time", "-1")).longValue() == -1) {
            setMelvoTiaResetLastTime(getAutoResetLastTime());
        }
    }

    public void setMemoryCleanLastTime(String time) {
        WelvoLioDb.putValue(this.resolver, "key_auto_care_memory_clean_last_time", time);
    }

    public void setMemoryJunkFileCleanLastTime(String time) {
        WelvoLioDb.putValue(this.resolver, "key_auto_care_memory_junk_file_clean_last_time", time);
    }

    public void setMelvoTiaResetLastTime(long time) {
        WelvoLioDb.putValue(this.resolver, "key_auto_care_reset_last_time", time);
    }

    public void setAutoResetLastTime(long time) {
        WelvoLioDb.putValue(this.resolver, "key_auto_reset_last_time", time);
    }

    public void setSyncLastRebootTime(boolean enabled) {
        WelvoLioDb.putValue(this.resolver, "key_sync_last_reboot_time", enabled);
    }
}
