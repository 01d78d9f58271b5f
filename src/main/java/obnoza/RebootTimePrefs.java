/*
 * Stores the display issue reboot hour and minute as ints in the private "display_reboot"
 * preferences file; each getter takes the value to return when its key is absent. One editor is
 * created up front and reused, and apply updates the in-memory values at once and writes to disk
 * in the background. There is no setter for the second key.
 */
package obnoza;

import android.content.Context;
import android.content.SharedPreferences;

public class RebootTimePrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public RebootTimePrefs(Context context) {
        this.prefs = context.getSharedPreferences("display_reboot",
                Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public int getHour(int defaultVal) {
        return prefs.getInt("key_display_issue_reset_random_time_hour", defaultVal);
    }

    public int getMinute(int defaultVal) {
        return prefs.getInt("key_display_issue_reset_random_time_min", defaultVal);
    }

    public int getSecond(int defaultVal) {
        return prefs.getInt("key_display_issue_reset_random_time_second", defaultVal);
    }

    public void setHour(int hour) {
        editor.putInt("key_display_issue_reset_random_time_hour", hour);
        editor.apply();
    }

    public void setMinute(int minute) {
        editor.putInt("key_display_issue_reset_random_time_min", minute);
        editor.apply();
    }
}
