/*
 * Backs up and restores a mix of device-care settings: adaptive fast charging, auto-optimization
 * on/off, its time and memory cleanup, the device-security auto-scan agreement, and two MelvoTia
 * options where performance mode exists. buildDataModel gathers them, buildJson writes them under
 * fixed keys, prepareData reads them back, and restoreSettings writes each value to its own store.
 * Field names differ from the keys: startMode is fast_charging, limitValue and lastState are hour
 * and minute, maxCount is memory cleanup as 1 or 0, showTip is the scan agreement, and iconShown
 * and newInstall are the two MelvoTia keys.
 */
package app.backup.restore;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import melvotia.MelvoTiaHelper;
import app.autooptimization.AutoOptRepository;
import app.backup.ProtectionSettingsModel;
import app.battery.BatterySettings;
import app.threat2.DeviceSecurityDbUtils;
import app.util5.FeatureCheckUtils;

public class SettingsHandler implements BackupModule2 {
    public static final String TAG = SettingsHandler.class.getSimpleName();

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreSettings(context, (ProtectionSettingsModel) dataModel);
    }

    @Override
    public Object normalize(Object model) {
        return buildJson((ProtectionSettingsModel) model);
    }

    @Override
    public ProtectionSettingsModel buildDataModel(Context context) {
        ProtectionSettingsModel protectionSettingsModel = new ProtectionSettingsModel();
        Log.i(TAG, "buildDataModelFromDb");
        protectionSettingsModel.startMode = getFastChargingSetting(context);

        AutoOptRepository autoOptRepository = new AutoOptRepository(context);
        // notifyAllowed is true on any device with performance mode and otherwise follows the
        // repository's enabled flag.
        protectionSettingsModel.notifyAllowed = FeatureCheckUtils.isPerfModeSupported() || autoOptRepository.isEnabled();

        Calendar calendar = autoOptRepository.getNextAlarmTime();
        // The next alarm's hour (0–23) and minute are kept as the auto-optimization time;
        // restoreSettings passes them to applyCustomTime.
        protectionSettingsModel.limitValue = calendar.get(Calendar.HOUR_OF_DAY);
        protectionSettingsModel.lastState = calendar.get(Calendar.MINUTE);

        protectionSettingsModel.maxCount = autoOptRepository.isMemoryCleanupEnabled() ? 1 : 0;

        String autoScanAgreed = new DeviceSecurityDbUtils(context).getValue("permission_function_auto_scan_agreed");
        // A missing value counts as agreed: null or "true" gives true, and anything else gives
        // false.
        protectionSettingsModel.showTip = autoScanAgreed == null || "true".equals(autoScanAgreed);

        // Without performance mode, iconShown and newInstall keep the model's initial values.
        if (FeatureCheckUtils.isPerfModeSupported()) {
            MelvoTiaHelper melvoTiaHelper = new MelvoTiaHelper();
            protectionSettingsModel.iconShown = melvoTiaHelper.isMelvoTiaEnabled(context);
            protectionSettingsModel.newInstall = melvoTiaHelper.getBoolean(context, "key_auto_clean_junk_file", true);
        }
        return protectionSettingsModel;
    }

    @Override
    public String getModuleName() {
        return "Settings";
    }

    public final int getFastChargingSetting(Context context) {
        // -1 marks a device without fast cable charging, and restoreSettings skips -1. When
        // charging is supported, a missing system setting reads as 1.
        int fastChargingState = -1;

        if (BatterySettings.isFastCableChargingSupported()) {
            fastChargingState = Settings.System.getInt(context.getContentResolver(), "adaptive_fast_charging", 1);
        } else {
            Log.e(TAG, "This model does not have fast charging, so we do not backup!!");
        }

        Log.i(TAG, "getFastChargingSetting : result = " + fastChargingState);
        return fastChargingState;
    }


    @Override
    public boolean writeToXml(RecordWriter recordWriter, Object data) {
        recordWriter.writeName(getModuleName());
        return recordWriter.writeJsonObject((JSONObject) data);
    }

    @Override
    public ProtectionSettingsModel prepareData(Object jsonObject) {
        SemLog.d(TAG, "parseJson " + jsonObject.toString());
        ProtectionSettingsModel protectionSettingsModel = new ProtectionSettingsModel();
        JSONObject settingsJson = (JSONObject) jsonObject;

        try {
            // Keys are read in order, and the first missing one throws, leaving later fields at
            // the new model's values. A backup lacking fast_charging restores none of them from
            // JSON.
            protectionSettingsModel.startMode = settingsJson.getInt("fast_charging");

            protectionSettingsModel.notifyAllowed = settingsJson.getBoolean("auto_opt_enabled");
            protectionSettingsModel.limitValue = settingsJson.getInt("auto_opt_time_hour");
            protectionSettingsModel.lastState = settingsJson.getInt("auto_opt_time_min");

            protectionSettingsModel.maxCount = settingsJson.getInt("auto_opt_advanced_cleanup_memory");

            protectionSettingsModel.showTip = settingsJson.getBoolean("auto_scan_agreed");

            // autoCleanEnabled is set only when both MelvoTia keys exist, and restoreSettings
            // applies those two values only when it is true.
            if (settingsJson.has("key_auto_care_switch") && settingsJson.has("key_auto_clean_junk_file")) {
                protectionSettingsModel.autoCleanEnabled = true;
                protectionSettingsModel.iconShown = settingsJson.getBoolean("key_auto_care_switch");
                protectionSettingsModel.newInstall = settingsJson.getBoolean("key_auto_clean_junk_file");

            } else {
                Log.e(TAG, "No backup parse MelvoTia, so we can not parse");
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseJson failed: " + e);
        }
        return protectionSettingsModel;

    }

    public boolean restoreSettings(Context context, ProtectionSettingsModel model) {
        SemLog.d(TAG, "restoreDbFromDataModel: " + model.toString());
        String fastCharge = "adaptive_fast_charging";
        if (BatterySettings.isFastCableChargingSupported()) {
            Log.i(TAG, "Restore : adaptive fast charging backup data = " + model.startMode);
            // -1 means the source had no fast charging, so the target's setting is left as is.
            if (model.startMode == -1) {
                Log.e(TAG, "No backup data, so we can not restore");
            } else {
                Settings.System.putInt(context.getContentResolver(), fastCharge, model.startMode);
            }
        } else {
            Log.e(TAG, "This model does not have fast charging, so we do not restore!!");
        }

        AutoOptRepository autoOptRepository = new AutoOptRepository(context);
        // Restore applies the backed-up auto_opt_enabled value.
        autoOptRepository.setEnabled(model.notifyAllowed);
        autoOptRepository.applyCustomTime(model.limitValue, model.lastState);
        // -1 leaves memory cleanup unchanged; otherwise 1 turns it on and 0 turns it off.
        if (model.maxCount != -1) {
            autoOptRepository.setMemoryCleanup(model.maxCount == 1);
        }

        // The agreement is stored as the text "true" or "false", the same form buildDataModel
        // compares against.
        new DeviceSecurityDbUtils(context).setValue("permission_function_auto_scan_agreed", model.showTip ? "true" : "false");

        MelvoTiaHelper melvoTiaHelper = new MelvoTiaHelper();
        // Both checks are needed: the backup must have carried the MelvoTia keys, and this device
        // must support performance mode.
        if (model.autoCleanEnabled && FeatureCheckUtils.isPerfModeSupported()) {
            melvoTiaHelper.setMelvoTiaEnabled(context, model.iconShown);
            melvoTiaHelper.putBoolean(context, "key_auto_clean_junk_file", model.newInstall);
        }
        return true;
    }

    public JSONObject buildJson(ProtectionSettingsModel model) {
        SemLog.d(TAG, "writeToJSon");
        JSONObject settingsJson = new JSONObject();

        try {
            settingsJson.put("fast_charging", model.startMode);

            settingsJson.put("auto_opt_enabled", model.notifyAllowed);
            settingsJson.put("auto_opt_time_hour", model.limitValue);
            settingsJson.put("auto_opt_time_min", model.lastState);
            settingsJson.put("auto_opt_advanced_cleanup_memory", model.maxCount);
            settingsJson.put("auto_scan_agreed", model.showTip);

            // These two keys are written on every backup, even when performance mode was absent
            // and the fields kept their initial values.
            settingsJson.put("key_auto_care_switch", model.iconShown);
            settingsJson.put("key_auto_clean_junk_file", model.newInstall);

        } catch (JSONException e) {
            Log.e(TAG, "writeToJSon failed" + e);
        }

        return settingsJson;
    }

}
