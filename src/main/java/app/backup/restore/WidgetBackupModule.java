/*
 * Backs up and restores per-widget preferences. buildDataModel reads each widget's preferences
 * into a WidgetConfig, and normalize turns the list into a JSONArray. writeToXml writes the module
 * name and then the array through RecordWriter. prepareData parses the array back, and restore
 * writes the preferences through WidgetPrefRestorer. Opacity is kept inverted in the model: the
 * alpha preference equals 100 minus bgOpacity, and the JSON stores the alpha preference value.
 */
package app.backup.restore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.backup.AutoRunListDataModel;
import app.widget.restore.WidgetPrefRestorer;

import com.samsung.android.sm.widgetapp.data.WidgetConfig;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util5.LogUtils;
import widget2.SMWidgetUtils;
import widget2.WidgetSettings;

public class WidgetBackupModule implements BackupModule2 {
    public static final String TAG = "a0";
    public WidgetPrefRestorer restorer = new WidgetPrefRestorer();

    @Override
    public Object normalize(Object model) {
        // The model must be an AutoRunListDataModel, or this throws ClassCastException.
        return writeToJson((AutoRunListDataModel) model);
    }

    @Override
    public String getModuleName() {
        return "WidgetList";
    }

    @Override
    public AutoRunListDataModel buildDataModel(Context context) {
        AutoRunListDataModel autoRunListDataModel = new AutoRunListDataModel();
        int[] widgetIds = getWidgetIds(context);
        ArrayList configs = new ArrayList();
        WidgetSettings widgetSettings = new WidgetSettings();
        for (int i : widgetIds) {
            SharedPreferences prefs = widgetSettings.getPrefs(context, i);
            WidgetConfig widgetConfig = new WidgetConfig();
            widgetConfig.widgetId = i;
            widgetConfig.bgColor = prefs.getInt("pref_key_widget_colorMode", 0);
            // Missing preferences default to color mode 0, alpha 0 (so opacity 100), dark mode
            // true and usage option -1. For example, alpha 30 becomes opacity 70.
            widgetConfig.bgOpacity = 100 - prefs.getInt("pref_key_widget_alphaValue", 0);
            widgetConfig.matchDark = prefs.getBoolean("pref_key_widget_darkmode", true);
            widgetConfig.usageOption = prefs.getInt("pref_key_widget_usage_option", -1);
            configs.add(widgetConfig);
        }
        autoRunListDataModel.setItems(configs);
        return autoRunListDataModel;
    }

    @Override
    public boolean writeToXml(RecordWriter recordWriter, Object data) {
        recordWriter.writeName(getModuleName());
        // RecordWriter writes each value as a string, so this array is read back as strings.
        return recordWriter.writeJsonArray((JSONArray) data);
    }

    @Override
    public AutoRunListDataModel prepareData(Object jsonArray) {
        SemLog.d(TAG, "parseJson " + jsonArray.toString());
        ArrayList configs = new ArrayList();
        JSONArray widgetsJson = (JSONArray) jsonArray;
        // getInt and getBoolean accept the strings RecordWriter produced, such as "5" or "true". A
        // missing key or a bad value throws, and parsing stops there. Widgets parsed before the
        // failure are kept.
        try {
            Log.d(TAG, "jsonArray length" + widgetsJson.length());
            for (int i = 0; i < widgetsJson.length(); i++) {
                JSONObject widgetJson = widgetsJson.getJSONObject(i);
                WidgetConfig widgetConfig = new WidgetConfig();
                widgetConfig.widgetId = widgetJson.getInt("widgetId");
                widgetConfig.bgColor = widgetJson.getInt("pref_key_widget_colorMode");
                widgetConfig.bgOpacity = 100 - widgetJson.getInt("pref_key_widget_alphaValue");
                widgetConfig.matchDark = widgetJson.getBoolean("pref_key_widget_darkmode");
                widgetConfig.usageOption = widgetJson.getInt("pref_key_widget_usage_option");
                configs.add(widgetConfig);
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseJson failed: " + e);
        }
        AutoRunListDataModel autoRunListDataModel = new AutoRunListDataModel();
        autoRunListDataModel.setItems(configs);
        Log.d(TAG, "BnrWidgetDataModel parsedConfigList size" + configs.size());
        return autoRunListDataModel;
    }

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreWidgets(context, (AutoRunListDataModel) dataModel);
    }

    public final int[] getWidgetIds(Context context) {
        return SMWidgetUtils.getAllWidgetIds(context);
    }

    public boolean restoreWidgets(Context context, AutoRunListDataModel autoRunListDataModel) {
        // Stale widget preferences are deleted before any backed-up values are written.
        this.restorer.deleteStalePrefs(context);
        ArrayList<WidgetConfig> items = (ArrayList<WidgetConfig>) autoRunListDataModel.getItems();
        for (WidgetConfig widgetConfig : items) {
            int i = widgetConfig.widgetId;
            // Entries with a widget id of 0 or less are skipped.
            if (i > 0) {
                // The alpha preference is stored inverted back from opacity. For example, opacity
                // 70 becomes alpha 30, the reverse of buildDataModel.
                this.restorer.setInt(context, "pref_key_widget_alphaValue", 100 - widgetConfig.bgOpacity, i);
                this.restorer.setInt(context, "pref_key_widget_colorMode", widgetConfig.bgColor, widgetConfig.widgetId);
                this.restorer.setBoolean(context, "pref_key_widget_darkmode", widgetConfig.matchDark, widgetConfig.widgetId);
                this.restorer.setInt(context, "pref_key_widget_usage_option", widgetConfig.usageOption, widgetConfig.widgetId);
                this.restorer.setLong(context, "pref_key_widget_restored_time", System.currentTimeMillis(), widgetConfig.widgetId);
                LogUtils.logAsync("Widget", "add old(" + widgetConfig.widgetId + ") restored " + widgetConfig.toString(), System.currentTimeMillis());
            }
        }
        // This returns true even when no widget was restored.
        return true;
    }

    public JSONArray writeToJson(AutoRunListDataModel autoRunListDataModel) {
        SemLog.d(TAG, "writeToJSon");
        JSONArray widgetsJson = new JSONArray();
        // An empty model gives an empty array. If a JSONException occurs mid-loop, the array keeps
        // the widgets added before it.
        if (!autoRunListDataModel.getItems().isEmpty()) {
            try {
                ArrayList<WidgetConfig> items = (ArrayList<WidgetConfig>) autoRunListDataModel.getItems();
                for (WidgetConfig widgetConfig : items) {
                    JSONObject widgetJson = new JSONObject();
                    widgetJson.put("widgetId", widgetConfig.widgetId);
                    widgetJson.put("pref_key_widget_colorMode", widgetConfig.bgColor);
                    widgetJson.put("pref_key_widget_alphaValue", 100 - widgetConfig.bgOpacity);
                    widgetJson.put("pref_key_widget_darkmode", widgetConfig.matchDark);
                    widgetJson.put("pref_key_widget_usage_option", widgetConfig.usageOption);
                    widgetsJson.put(widgetJson);
                }
            } catch (JSONException e) {
                Log.e(TAG, "writeToJSon failed" + e);
            }
        }
        return widgetsJson;
    }
}
