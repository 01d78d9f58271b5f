/*
 * Reads and writes the "pref_sm_security" preferences that hold the last notification time and the
 * random alarm hour and minute. One Editor is created per instance and reused by every setter, and
 * each setter commits with apply, which writes asynchronously. The random second has a getter but
 * no setter here, so callers get their default unless the key is already stored.
 */
package memorylow;

import android.content.Context;
import android.content.SharedPreferences;

public class RebootPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public RebootPrefs(Context context) {
        prefs = context.getSharedPreferences("pref_sm_security", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public long getLastResetTime() {
        // The default 0 stands for "never set", so three-day checks against it always pass.
        return prefs.getLong("abnormal_reset_time", 0);
    }

    public int getRandomHour(int defaultHour) {
        return prefs.getInt("key_abnormal_reset_random_time_hour", defaultHour);
    }

    public int getRandomMinute(int defaultMin) {
        return prefs.getInt("key_abnormal_reset_random_time_min", defaultMin);
    }

    public int getRandomSecond(int defaultSecond) {
        return prefs.getInt("key_abnormal_reset_random_time_second", defaultSecond);
    }

    public void setLastResetTime(long time) {
        editor.putLong("abnormal_reset_time", time);
        editor.apply();
    }

    public void setRandomHour(int randomHour) {
        editor.putInt("key_abnormal_reset_random_time_hour", randomHour);
        editor.apply();
    }

    public void setRandomMinute(int randomMinute) {
        editor.putInt("key_abnormal_reset_random_time_min", randomMinute);
        editor.apply();
    }
}
