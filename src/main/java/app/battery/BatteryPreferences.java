/*
 * Wraps one private SharedPreferences file, "pref_battery", behind a process-wide instance with
 * typed getters and setters. getInstance calls init on every call, but only the first call opens
 * the file, so the context matters only then. All writes go through one shared editor and are
 * applied asynchronously.
 */
package app.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArraySet;

import java.util.Set;

public class BatteryPreferences {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static abstract class SingletonHolder {
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        public static final BatteryPreferences INSTANCE = new BatteryPreferences();
    }

    public static BatteryPreferences getInstance(Context context) {
        BatteryPreferences p = SingletonHolder.INSTANCE;
        p.init(context);
        return p;
    }

    public final void init(Context context) {
        synchronized (BatteryPreferences.class) {
            // The class lock makes concurrent first calls open the file and editor once; contexts
            // passed later are ignored.
            if (preferences == null) {
                preferences = context.getSharedPreferences("pref_battery", Context.MODE_PRIVATE);
                editor = preferences.edit();
            }
        }
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public Set getStringSet(String key) {
        // The empty set is returned when the key is missing.
        Set s = new ArraySet();
        return preferences.getStringSet(key, s);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putStringSet(String key, Set set) {
        editor.putStringSet(key, set);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setPreviewGraphType(int graphType) {
        editor.putInt("preview_graph_type", graphType).apply();
    }

    public int getPreviewGraphType() {
        // 100 when never set.
        return preferences.getInt("preview_graph_type", 100);
    }

    public long getLastGraphDataLoadedTime() {
        // 0 when no load time was ever stored.
        return preferences.getLong("lastBatteryGraphDataLoadedTime", 0);
    }

    public void setLastGraphDataLoadedTime(long time) {
        editor.putLong("lastBatteryGraphDataLoadedTime", time).apply();
    }

}
