/*
 * Persists one ringer mode value, together with the time it was last written, in a private
 * SharedPreferences file through one lazily created shared instance.
 */
package app.ringer;

import android.content.Context;
import android.content.SharedPreferences;

// 响铃模式存储类，单例模式，用于存储和读取设备的响铃模式
public class RingerModeStore {

    /**
     * Built from the first context passed to getInstance. Contexts passed in later calls are
     * ignored.
     */
    public static RingerModeStore instance;
    public SharedPreferences prefs;
    /**
     * One editor is reused for every save.
     */
    public SharedPreferences.Editor editor;

    public RingerModeStore(Context context) {
        prefs = context.getSharedPreferences("ringer_mode", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized RingerModeStore getInstance(Context context) {
        if (instance == null) {
            instance = new RingerModeStore(context);
        }
        return instance;
    }

    // 保存响铃模式，并记录当前时间
    public void saveInternalMode(int mode) {
        editor.putInt("internal_mode", mode);
        editor.putLong("internal_mode_last_update_time", System.currentTimeMillis());
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

    // 获取当前响铃模式，默认值为-1
    public int getInternalMode() {
        return prefs.getInt("internal_mode", -1);
    }

    // 获取上次更新响铃模式的时间，默认值为-1
    public long getLastUpdateTime() {
        // -1 means nothing has been saved yet.
        return prefs.getLong("internal_mode_last_update_time", -1);
    }
}
