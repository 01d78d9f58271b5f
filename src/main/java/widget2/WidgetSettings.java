/*
 * Stores each widget's settings in its own SharedPreferences file named by widget id. Every setter
 * opens an editor, writes one key and applies it asynchronously, so no result is returned.
 */
package widget2;

import android.content.Context;
import android.content.SharedPreferences;

public class WidgetSettings {
    public boolean deleteWidgetSettings(Context context, int widgetId) {
        // Removes the whole file for that widget and returns whether the delete succeeded.
        return context.deleteSharedPreferences(getPrefName(widgetId));
    }

    public final SharedPreferences.Editor getEditor(Context context, int widgetId) {
        return getPrefs(context, widgetId).edit();
    }

    public String getPrefName(int widgetId) {
        // Widget 7 maps to "pref_widget_settings_7".
        return "pref_widget_settings_" + widgetId;
    }

    public SharedPreferences getPrefs(Context context, int widgetId) {
        return context.getSharedPreferences(getPrefName(widgetId), Context.MODE_PRIVATE);
    }

    public void setInt(Context context, String key, int value, int widgetId) {
        SharedPreferences.Editor editor = getEditor(context, widgetId);
        editor.putInt(key, value);
        // apply writes in the background; callers get no success value, unlike commit.
        editor.apply();
    }

    public void setLong(Context context, String key, long value, int widgetId) {
        SharedPreferences.Editor editor = getEditor(context, widgetId);
        editor.putLong(key, value);
        editor.apply();
    }

    public void setBoolean(Context context, String key, boolean value, int widgetId) {
        SharedPreferences.Editor editor = getEditor(context, widgetId);
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void removeKey(Context context, String key, int widgetId) {
        // Removing a key that is absent leaves the file unchanged.
        getEditor(context, widgetId).remove(key).apply();
    }
}
