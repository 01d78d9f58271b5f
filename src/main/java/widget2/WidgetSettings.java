package widget2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each widget id has its own preferences file "pref_widget_settings_<id>", so id 7 uses
 * pref_widget_settings_7. deleteWidgetSettings drops that whole file.
 */
public class WidgetSettings {
    public boolean deleteWidgetSettings(Context context, int i) {
        return context.deleteSharedPreferences(getPrefName(i));
    }

    public final SharedPreferences.Editor getEditor(Context context, int i) {
        return getPrefs(context, i).edit();
    }

    public String getPrefName(int i) {
        return "pref_widget_settings_" + i;
    }

    public SharedPreferences getPrefs(Context context, int i) {
        return context.getSharedPreferences(getPrefName(i), 0);
    }

    /**
     * The widget id is the last argument, after the value. apply() writes asynchronously, so a
     * read right after may race with the disk write, though not with memory.
     */
    public void setInt(Context context, String str, int i, int i2) {
        SharedPreferences.Editor editor = getEditor(context, i2);
        editor.putInt(str, i);
        editor.apply();
    }

    public void setLong(Context context, String str, long j, int i) {
        SharedPreferences.Editor editor = getEditor(context, i);
        editor.putLong(str, j);
        editor.apply();
    }

    public void setBoolean(Context context, String str, boolean z, int i) {
        SharedPreferences.Editor editor = getEditor(context, i);
        editor.putBoolean(str, z);
        editor.apply();
    }

    public void removeKey(Context context, String str, int i) {
        getEditor(context, i).remove(str).apply();
    }
}
