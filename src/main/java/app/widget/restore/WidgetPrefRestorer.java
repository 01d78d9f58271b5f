/*
 * Tracks restored widget state in two kinds of shared preferences. One list file maps each widget
 * id to source flags, and per-widget settings files are named with the getPrefName prefix.
 * deleteStalePrefs scans the app's preference files and deletes both kinds before a new request is
 * handled.
 */
package app.widget.restore;

import android.content.Context;
import android.util.Log;

import java.io.File;

import app.util5.LogUtils;

import widget2.WidgetSettings;

public class WidgetPrefRestorer extends WidgetSettings {
    @Override
    public String getPrefName(int widgetId) {
        return "restored_pref_widget_settings_" + widgetId;
    }

    /**
     * Returns 0 when no restored time was stored.
     */
    public long getRestoredTime(Context context, int widgetId) {
        return getPrefs(context, widgetId).getLong("pref_key_widget_restored_time", 0L);
    }

    /**
     * Only a stored flag value above 0 counts. markRestored(ctx, 2, 15) makes widget 15 restored,
     * while storing 0 leaves it reported as not restored.
     */
    public boolean isRestored(Context context, int appWidgetId) {
        return context.getSharedPreferences("restored_widget_list", Context.MODE_PRIVATE).getInt(String.valueOf(appWidgetId), 0) > 0;
    }

    public void markRestored(Context context, int sourceFlags, int appWidgetId) {
        context.getSharedPreferences("restored_widget_list", Context.MODE_PRIVATE).edit().putInt(String.valueOf(appWidgetId), sourceFlags).apply();
    }

    /**
     * Reads file names straight from the app's shared_prefs directory; a missing or empty
     * directory does nothing.
     */
    public void deleteStalePrefs(Context context) {
        File directory = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        if (directory.exists() && directory.isDirectory()) {
            String[]children = directory.list();
            if (children != null && children.length > 0) {
                for (String fileName : children) {
                    // Each file is handled in its own try, so a name that fails to parse is logged
                    // and the scan continues.
                    try {
                        if (fileName.startsWith("restored_widget_list")) {
                            context.deleteSharedPreferences("restored_widget_list");
                            LogUtils.logAsync("Widget", "delete old restored list before handling new request", System.currentTimeMillis());
                        } else if (fileName.startsWith("restored_pref_widget_settings_")) {
                            // Takes the id between the last underscore and .xml, so
                            // restored_pref_widget_settings_42.xml gives 42.
                            int widgetId = Integer.parseInt(fileName.substring(fileName.lastIndexOf("_") + 1, fileName.indexOf(".xml")));
                            deleteWidgetSettings(context, widgetId);
                            LogUtils.logAsync("Widget", "delete old(" + widgetId + ") restored pref before handling new request", System.currentTimeMillis());
                        }
                    } catch (Exception | Error e) {
                        Log.w("SmWidget.Pref.Restored", "err", e);
                    }
                }
            }
        }
    }

    /**
     * After removal, isRestored reports false for this widget.
     */
    public void clearRestored(Context context, int appWidgetId) {
        context.getSharedPreferences("restored_widget_list", Context.MODE_PRIVATE).edit().remove(String.valueOf(appWidgetId)).apply();
    }
}
