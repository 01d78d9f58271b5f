/*
 * Backs up and restores device care settings: fast cable and wireless charging, low heat mode, the
 * protect_battery mode, automatic optimization with its time and memory cleanup, the automatic
 * scan agreement and two auto care flags. collect reads live values into a
 * ProtectionSettingsModel, writeData emits them as named items under a Settings XML element, parse
 * reads them back by name, and restoreData applies them. The four hardware features are stored as
 * -1 when the device lacks them, and restoreData skips each of those four whose value is -1 or
 * which the restoring device does not support.
 */
package app.backup.restore;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Calendar;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import melvotia.MelvoTiaHelper;
import app.autooptimization.AutoOptRepository;
import app.backup.ProtectionSettingsModel;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;
import app.lowheat.LowHeatMode;
import app.threat2.DeviceSecurityDbUtils;
import app.util5.FeatureCheckUtils;
import app.util6.DeviceFeatures;
import qstile.TileUtils;

public class SettingsBackupModule implements BackupModule {
    private static final String TAG = "BnrModuleSettings";

    @Override
    public boolean restore(Context context, Object data) {
        return restoreData(context, (ProtectionSettingsModel) data);
    }

    /**
     * iconShown and newInstall are read only when performance mode is supported; otherwise they
     * keep the model's initial values.
     */
    @Override
    public ProtectionSettingsModel collect(Context context) {
        ProtectionSettingsModel data = new ProtectionSettingsModel();

        Log.i(TAG, "buildDataModelFromDb");
        data.startMode = getFastChargingSetting(context);
        data.dataVersion = getLowHeatModeSetting(context);
        data.endMode = getFastWirelessChargingSetting(context);
        data.scheduleId = getGarraTixSetting(context);
        AutoOptRepository repo = new AutoOptRepository(context);
        // With performance mode support this is recorded as true whatever the repository reports;
        // otherwise it mirrors repo.isEnabled().
        data.notifyAllowed = FeatureCheckUtils.isPerfModeSupported() || repo.isEnabled();
        Calendar val = repo.getNextAlarmTime();
        // Only hour and minute of the next alarm time are kept, e.g. 03:30 stores limitValue 3 and
        // lastState 30; restoreData passes both to applyCustomTime.
        data.limitValue = val.get(Calendar.HOUR_OF_DAY);
        data.lastState = val.get(Calendar.MINUTE);

        // Stored as 1 or 0; restoreData skips memory cleanup only for -1 and otherwise enables it
        // only for 1.
        data.maxCount = repo.isMemoryCleanupEnabled() ? 1 : 0;
        String result = new DeviceSecurityDbUtils(context)
                .getValue("permission_function_auto_scan_agreed");
        // A missing database value counts as agreed, so it backs up true; any text other than
        // "true" backs up false.
        data.showTip = (result == null) || "true".equals(result);
        if (FeatureCheckUtils.isPerfModeSupported()) {
            MelvoTiaHelper helper = new MelvoTiaHelper();
            data.iconShown = helper.isMelvoTiaEnabled(context);
            data.newInstall = helper.getBoolean(context, "key_auto_clean_junk_file", true);
        }

        return data;
    }

    /**
     * Returns -1 without fast cable charging, which restoreData reads as no data; otherwise the
     * system setting, defaulting to 1 when never written.
     */
    public final int getFastChargingSetting(Context context) {
        int result = -1;
        if (BatterySettings.isFastCableChargingSupported()) {
            result = Settings.System.getInt(context.getContentResolver(),
                    "adaptive_fast_charging", 1);
        } else {
            Log.e(TAG, "This model does not have fast charging, so we do not backup!!");
        }
        Log.i(TAG, "getFastChargingSetting : result = " + result);
        return result;
    }

    /**
     * Same -1 convention as the cable getter, reading wireless_fast_charging with a default of 1.
     */
    public final int getFastWirelessChargingSetting(Context context) {
        int result = -1;

        if (BatterySettings.isFastWirelessChargingSupported()) {
            result = Settings.System.getInt(context.getContentResolver(),
                    "wireless_fast_charging", 1);
        } else {
            Log.e(TAG, "This model does not support fast wireless charging, so we do not backup!!");
        }
        Log.i(TAG, "getFastWirelessChargingSetting : result = " + result);
        return result;
    }

    @Override
    public boolean write(XmlNodeWriter context, Object data) {
        return writeData(context, (ProtectionSettingsModel) data);
    }

    /**
     * Reads the global setting with a default of 0, or -1 when low heat mode is unsupported;
     * restoreData enables the mode only for 1.
     */
    public final int getLowHeatModeSetting(Context context) {
        int result;

        if (LowHeatMode.isSupported()) {
            result = Settings.Global.getInt(context.getContentResolver(), "sem_low_heat_mode", 0);
        } else {
            result = -1;
            Log.e(TAG, "This model does not support low heat mode, so we do not backup!!");
        }
        Log.i(TAG, "getLowHeatModeSetting : result = " + result);
        return result;
    }

    public final int getGarraTixSetting(Context context) {
        int result;

        if (BatteryProtectUtils.isNewGarraTixSupported()) {
            result = BatteryProtectUtils.getGarraTixMode(context);
        } else {
            result = -1;
            Log.e(TAG, "This model does not support new protect battery, so we do not backup!!");
        }
        Log.i(TAG, "getGarraTixSetting : result = " + result);
        return result;
    }

    /**
     * XML keys differ from field names, e.g. fast_charging fills startMode and protect_battery
     * fills scheduleId. Unknown names are ignored, and non-numeric integer text throws
     * NumberFormatException out to parse.
     */
    public final void parseData(ProtectionSettingsModel data, NodeList ndList) {
        for (int i = 0; i < ndList.getLength(); i++) {
            Node nd = ndList.item(i);
            if ("fast_charging".equals(nd.getAttributes().getNamedItem("name")
                    .getNodeValue())) {
                data.startMode = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.adaptiveFastCharging = " + data.startMode);
            } else if ("auto_opt_enabled".equals(nd.getAttributes().getNamedItem("name")
                    .getNodeValue())) {
                data.notifyAllowed = Boolean.parseBoolean(nd.getTextContent());
                Log.i(TAG, "parseData : data.autoOptEnabled = " + data.notifyAllowed);
            } else if ("auto_opt_time_hour".equals(nd.getAttributes().getNamedItem("name")
                    .getNodeValue())) {
                data.limitValue = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.autoOptTimeHour = " + data.limitValue);
            } else if ("auto_opt_time_min".equals(nd.getAttributes().getNamedItem("name")
                    .getNodeValue())) {
                data.lastState = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.autoOptTimeMin = " + data.lastState);
            } else if ("auto_opt_advanced_cleanup_memory"
                    .equals(nd.getAttributes().getNamedItem("name").getNodeValue())) {
                data.maxCount = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.autoOptCleanupMemoryEnabled = " + data.maxCount);
            } else if ("auto_scan_agreed".equals(nd.getAttributes().getNamedItem("name")
                    .getNodeValue())) {
                data.showTip = Boolean.parseBoolean(nd.getTextContent());
                Log.i(TAG, "parseData : data.securityAutoScanEnabled = " + data.showTip);
            } else if ("sem_low_heat_mode".equals(nd.getAttributes().getNamedItem("name")
                    .getNodeValue())) {
                data.dataVersion = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.lowHeatMode = " + data.dataVersion);
            } else if ("key_auto_care_switch".equals(nd.getAttributes()
                    .getNamedItem("name").getNodeValue())) {
                // Either auto care key sets autoCleanEnabled, which collect never sets;
                // restoreData applies the two auto care flags only when it is true.
                data.autoCleanEnabled = true;
                data.iconShown = Boolean.parseBoolean(nd.getTextContent());
                Log.i(TAG, "parseData : data.restartIfNeed = " + data.iconShown);
            } else if ("key_auto_clean_junk_file".equals(nd.getAttributes().getNamedItem("name")
                    .getNodeValue())) {
                data.autoCleanEnabled = true;
                data.newInstall = Boolean.parseBoolean(nd.getTextContent());
                Log.i(TAG, "parseData : data.autoCleanJunkFile = " + data.newInstall);
            } else if ("fast_wireless_charging".equals(nd.getAttributes()
                    .getNamedItem("name").getNodeValue())) {
                data.endMode = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.fastWirelessCharging = " + data.endMode);
            } else if ("protect_battery".equals(nd.getAttributes()
                    .getNamedItem("name").getNodeValue())) {
                data.scheduleId = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.garraTix = " + data.scheduleId);
            }
        }
    }

    @Override
    public ProtectionSettingsModel parse(XmlNodeReader context) {
        ProtectionSettingsModel data = new ProtectionSettingsModel();
        try {
            NodeList ndList = context.getNodeList("/BackupElements/Settings/item");
            // Item order in the XML does not matter, since parseData matches by name.
            parseData(data, ndList);
        } catch (Exception ex) {
            Log.w(TAG, "getNodeList err", ex);
        }
        // Fields that parseData set before an exception are kept, because it writes into data in
        // place.
        return data;
    }

    /**
     * Always returns true; only the fast charging write is guarded, so an exception from the other
     * calls leaves the remaining settings unapplied.
     */
    public boolean restoreData(Context context, ProtectionSettingsModel data) {
        if (BatterySettings.isFastCableChargingSupported()) {
            Log.i(TAG, "Restore : adaptive fast charging backup data = " + data.startMode);
            if (data.startMode == -1) {
                Log.e(TAG, "No backup data, so we can not restore");
            } else {
                try {
                    Settings.System.putInt(context.getContentResolver(),
                            "adaptive_fast_charging", data.startMode);
                } catch (Exception e) {
                    SemLog.e(TAG, "Failed to set KEY_FAST_CHARGING", e);
                }
            }
        } else {
            Log.e(TAG, "This model does not have fast charging, so we do not restore!!");
        }

        AutoOptRepository repo = new AutoOptRepository(context);
        // Optimization switch, time and scan agreement get no support or -1 check, so a backup
        // lacking those items restores the model's initial values.
        repo.setEnabled(data.notifyAllowed);
        repo.applyCustomTime(data.limitValue, data.lastState);
        // 1 enables memory cleanup and any other value except -1, including 0, disables it.
        if (data.maxCount != -1) {
            repo.setMemoryCleanup(data.maxCount == 1);
        }
        DeviceSecurityDbUtils dbHelper = new DeviceSecurityDbUtils(context);
        dbHelper.setValue("permission_function_auto_scan_agreed", data.showTip ? "true" : "false");
        if (LowHeatMode.isSupported()) {
            LowHeatMode lowHeatMode = new LowHeatMode(context);
            Log.i(TAG, "Restore : low heat mode backup data = " + data.dataVersion);
            if (data.dataVersion == -1) {
                Log.e(TAG, "No backup data, so we can not restore");
            } else {
                // The raw value goes to the global setting first, then LowHeatMode is enabled only
                // for 1 and TileUtils.requestListening is called for the performance_optimization
                // tile.
                Settings.Global.putInt(context.getContentResolver(), "sem_low_heat_mode", data.dataVersion);
                lowHeatMode.setEnabled(data.dataVersion == 1);
                TileUtils.requestListening(context, "performance_optimization");
            }
        } else {
            Log.e(TAG, "This model does not support low heat mode, so we do not restore!!");
        }

        if (FeatureCheckUtils.isPerfModeSupported()) {
            if (!data.autoCleanEnabled) {
                Log.e(TAG, "No backup auto care data, so we can not restore");
            } else {
                MelvoTiaHelper helper = new MelvoTiaHelper();
                helper.setMelvoTiaEnabled(context, data.iconShown);
                helper.putBoolean(context, "key_auto_clean_junk_file", data.newInstall);
            }
        }
        if (BatterySettings.isFastWirelessChargingSupported()) {
            Log.i(TAG, "Restore : fast wireless charging backup data = " + data.endMode);
            if (data.endMode == -1) {
                Log.e(TAG, "No backup data, so we can not restore");
            } else {
                // Passes true only for a stored 1; any other value except -1 passes false.
                BatterySettings.setWirelessFastCharging(context, data.endMode == 1);
            }
        } else {
            Log.e(TAG, "This model does not support fast wireless charging, so we do not restore!!");
        }

        if (BatteryProtectUtils.isNewGarraTixSupported()) {
            // Both properties are read on the restoring device, so the backed-up value is fitted
            // to what this device reports.
            boolean isOwnerMode = DeviceFeatures.isSystemPropertySet("user.owner");
            boolean isGarraTixSupported = DeviceFeatures.isSystemPropertySet("support.battery.protection");
            Log.i(TAG, "Restore : Protect battery backup data = " + data.scheduleId);
            if (data.scheduleId == -1) {
                Log.e(TAG, "No backup data, so we can not restore");
            } else {
                // Without support.battery.protection any value above 1 becomes 1, e.g. 3 restores
                // as 1. With it but without user.owner, 4 restores as 3; other values pass
                // unchanged.
                if (!isGarraTixSupported && data.scheduleId > 1) {
                    Log.i(TAG, "Downgrade one ui version, Change protect battery value to 1");
                    data.scheduleId = 1;
                } else if (isGarraTixSupported && !isOwnerMode && data.scheduleId == 4) {
                    Log.i(TAG, "Multi user state, Change protect battery value to Basic");
                    data.scheduleId = 3;
                }
                BatteryProtectUtils.setEnabledGarraTix(
                        context, data.scheduleId,
                        context.getString(R.string.screenID_BackupAndRestore));
            }
        } else {
            Log.e(TAG, "This model does not support new protect battery, so we do not restore!!");
        }

        return true;
    }

    public boolean writeData(XmlNodeWriter context, ProtectionSettingsModel data) {
        Log.i(TAG, "writeToXml");
        // Every field is written, including -1 values; the first false return skips all later
        // writes and the closing Settings tag, and becomes the result.
        return context.startTag("Settings")
                && context.writeItem("int", "fast_charging",
                String.valueOf(data.startMode))
                && context.writeItem("int", "sem_low_heat_mode",
                String.valueOf(data.dataVersion))
                && context.writeItem("boolean", "auto_opt_enabled",
                String.valueOf(data.notifyAllowed))
                && context.writeItem("int", "auto_opt_time_hour",
                String.valueOf(data.limitValue))
                && context.writeItem("int", "auto_opt_time_min",
                String.valueOf(data.lastState))
                && context.writeItem("int", "auto_opt_advanced_cleanup_memory",
                String.valueOf(data.maxCount))
                && context.writeItem("boolean", "auto_scan_agreed",
                String.valueOf(data.showTip))
                && context.writeItem("boolean", "key_auto_care_switch",
                String.valueOf(data.iconShown))
                && context.writeItem("boolean", "key_auto_clean_junk_file",
                String.valueOf(data.newInstall))
                && context.writeItem("int", "fast_wireless_charging",
                String.valueOf(data.endMode))
                && context.writeItem("int", "protect_battery",
                String.valueOf(data.scheduleId)) && context.endTag("Settings");
    }
}
