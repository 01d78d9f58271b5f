/*
 * Captures the device's auto-restart schedule into an AutoRestartModel, turns it into a JSON
 * object, and parses that JSON back to reapply the schedule through AlraBexSettings. buildJson,
 * reached through normalize, writes the keys that prepareData reads, and restore passes the parsed
 * model to restoreAutoRestart. enabled is a three-way flag: 1 on, 0 off, -1 when the source device
 * has no auto-restart. Each restore step is also recorded as a key/value row through the
 * SmProvider logging URI.
 */
package app.backup.restore;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import app.backup.AutoRestartModel;
import app.highcpu.contract.SmProvider;
import app.reboot.AlraBexSettings;

public class AutoRestartHandler implements BackupModule2 {
    public static final String TAG = AutoRestartHandler.class.getSimpleName();

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreAutoRestart(context, (AutoRestartModel) dataModel);
    }

    @Override
    public Object normalize(Object model) {
        return buildJson((AutoRestartModel) model);
    }

    @Override
    public AutoRestartModel buildDataModel(Context context) {
        AutoRestartModel model = new AutoRestartModel();
        AlraBexSettings alraBexSettings = new AlraBexSettings(context);
        // enabled becomes -1 on a device without auto-restart; restoreAutoRestart and buildJson
        // treat -1 as nothing to carry over.
        if (alraBexSettings.isAutoRestartSupported()) {
            model.enabled = alraBexSettings.isAutoRestartEnabled() ? 1 : 0;
        } else {
            model.enabled = -1;
        }
        // The schedule is read only while auto-restart is on; otherwise all three schedule fields
        // are -1. On restore, that resets multi-day and leaves the time alone.
        if (alraBexSettings.isAutoRestartEnabled()) {
            Calendar calendar = alraBexSettings.getRestartTime();
            model.multiDay = alraBexSettings.getMultiDay();
            // HOUR_OF_DAY gives 0–23, so 9 PM is kept as hour 21, minute 0. That is the same pair
            // restoreAutoRestart passes to setRestartTime.
            model.hour = calendar.get(Calendar.HOUR_OF_DAY);
            model.minute = calendar.get(Calendar.MINUTE);
        } else {
            model.multiDay = -1;
            model.hour = -1;
            model.minute = -1;
        }
        // Seconds since the epoch as text; for example 12345 ms becomes "12" because integer
        // division drops the remainder.
        model.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        SemLog.d(TAG, model.toString());
        return model;
    }

    @Override
    public String getModuleName() {
        return "AutoRestart";
    }

    @Override
    public AutoRestartModel prepareData(Object jsonObject) {
        SemLog.d(TAG, "parseJson " + jsonObject.toString());
        AutoRestartModel autoRestartModel = new AutoRestartModel();
        JSONObject autoRestartJson = (JSONObject) jsonObject;

        try {
            // If a key is missing, getInt throws and the remaining fields keep whatever a new
            // AutoRestartModel holds. An empty object from buildJson stops at this first key.
            autoRestartModel.enabled = autoRestartJson.getInt("key_auto_reset_enabled");
            autoRestartModel.multiDay = autoRestartJson.getInt("key_auto_reset_multi_day");
            autoRestartModel.hour = autoRestartJson.getInt("key_auto_reset_time_hour");
            autoRestartModel.minute = autoRestartJson.getInt("key_auto_reset_time_min");

        } catch (JSONException e) {
            Log.e(TAG, "parseJson failed: " + e);
        }
        return autoRestartModel;
    }

    @Override
    public boolean writeToXml(RecordWriter recordWriter, Object jsonObject) {
        recordWriter.writeName(getModuleName());
        return recordWriter.writeJsonObject((JSONObject) jsonObject);
    }

    public boolean restoreAutoRestart(Context context, AutoRestartModel model) {
        SemLog.d(TAG, model.toString());

        ContentValues contentValues = new ContentValues();
        AlraBexSettings alraBexSettings = new AlraBexSettings(context);
        // On a target without auto-restart nothing is changed. The outcome is logged and true is
        // returned, so the restore still counts as done.
        if (!alraBexSettings.isAutoRestartSupported()) {
            Log.e(TAG, "restore - auto restart unsupported model");
            contentValues.put("key", "autoRestartValid");
            contentValues.put("value", "auto restart unsupported model");
            context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);
            return true;
        }

        // -1 comes from a source device without the feature, so the target's settings are left
        // untouched.
        if (model.enabled == -1) {
            Log.e(TAG, "restore - restore from auto restart unsupported model");
            contentValues.put("key", "autoRestartValid");
            contentValues.put("value", "restore from unsupported model");
            context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);
            return true;
        }

        // The same ContentValues is reused. Each put replaces key and value, so every insert
        // carries a single pair.
        contentValues.put("key", "autoRestartEnabled");
        contentValues.put("value", model.enabled);
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);
        if (model.enabled == 1) {
            // -1 resets the multi-day value. The logged value is read back from the settings, so
            // it shows what was actually stored.
            if (model.multiDay == -1) {
                alraBexSettings.resetMultiDay();
            } else {
                alraBexSettings.setMultiDay(model.multiDay);
            }
            contentValues.put("key", "autoRestartMultiDay");
            contentValues.put("value", alraBexSettings.getMultiDay());
            context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);

            // Time is applied only when both parts are present, so a half-set pair never reaches
            // setRestartTime.
            if (model.hour != -1 && model.minute != -1) {
                alraBexSettings.setRestartTime(model.hour, model.minute);
                contentValues.put("key", "autoRestartHour");
                contentValues.put("value", model.hour);
                context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);

                contentValues.put("key", "autoRestartMin");
                contentValues.put("value", model.minute);
                context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);
            }

        }
        // Enabling comes last, after the multi-day and time values are written. enabled 0 turns
        // the feature off without touching the schedule.
        alraBexSettings.setAutoRestartEnabled(model.enabled == 1);
        return true;
    }

    public JSONObject buildJson(AutoRestartModel model) {
        JSONObject autoRestartJson = new JSONObject();
        SemLog.d(TAG, "writeToJSon");

        try {
            // For an unsupported source the object stays empty, so no auto-restart keys are
            // written.
            if (model.enabled == -1) {
                SemLog.d(TAG, "writeToJSon - Auto Restart not support model");
            } else {
                SemLog.i("BnrHelper writeToJSon", model.toString());
                autoRestartJson.put("key_auto_reset_enabled", model.enabled);
                autoRestartJson.put("key_auto_reset_multi_day", model.multiDay);
                autoRestartJson.put("key_auto_reset_time_hour", model.hour);
                autoRestartJson.put("key_auto_reset_time_min", model.minute);
            }
        } catch (JSONException e) {
            Log.e(TAG, "writeToJSon failed" + e);
        }
        return autoRestartJson;
    }
}
