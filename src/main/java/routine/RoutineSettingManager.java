/*
 * Applies a named battery, charging or processing setting to the device. onSettingChanged picks a
 * handler by key. Each handler reads the current value, logs the previous and new values
 * asynchronously, and then writes the new value through the matching manager or settings helper.
 * For protect_battery, the value is a numeric level when the support.battery.protection property
 * is set, and a 1/0 switch otherwise.
 */
package routine;

import android.content.Context;

import app.battery.BatterySettings;
import app.battery.BatteryProtectUtils;

import charging.DriverControl;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import app.util6.DeviceFeatures;

import app.util5.LogUtils;

public class RoutineSettingManager {
    /**
     * key names the setting and value is its new value, which must not be null. Boolean settings
     * treat only "1" as true, so "true" or "01" count as false.
     */
    public void onSettingChanged(Context context, String key, String value) {
        // Computed for every key; the handlers for integer values ignore it and parse value
        // themselves.
        Boolean enabled = Boolean.valueOf(value.equals("1"));
        switch (key) {
            case "protect_battery":
                // Example: value "2" sets protection level 2 on a device with the property, while
                // without it "2" counts as false and turns protection off.
                if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
                    applyBatteryProtectionLevel(context, key, value);
                    break;
                }
                applyBatteryProtection(context, key, enabled);
                break;
            case "processing_speed":
                applyProcessingSpeed(context, key, value);
                break;
            case "super_fast_cable_charging":
                applySuperFastCableCharging(context, key, enabled);
                break;
            case "enhanced_processing":
                applyEnhancedProcessing(context, key, enabled);
                break;
            case "fast_wireless_charging":
                applyFastWirelessCharging(context, key, enabled);
                break;
            case "fast_cable_charging":
                applyFastCableCharging(context, key, enabled);
                break;
            default:
                // An unknown key is only logged; no setting changes.
                SemLog.w("RoutineSettingManager", "Wrong case");
                break;
        }
    }

    public final void applyEnhancedProcessing(Context context, String key, Boolean enabled) {
        EnhancedCpuManager enhancedCpuManager = new EnhancedCpuManager(context);
        // The current state is read before setEnabled, so the log records the change and not the
        // new value twice.
        logBooleanChange(context, key, enhancedCpuManager.isEnabled(), enabled);
        enhancedCpuManager.setEnabled(enabled);
        SemLog.d("RoutineSettingManager", "controlEnhancedProcessing, enable : " + enabled);
    }

    public final void applyFastCableCharging(Context context, String key, Boolean enabled) {
        logBooleanChange(context, key, BatterySettings.isAdaptiveFastChargingEnabled(context), enabled);
        BatterySettings.setAdaptiveFastCharging(context, enabled);
        SemLog.d("RoutineSettingManager", "controlFastCableCharging, setting DB enable : " + enabled);
    }

    public final void applySuperFastCableCharging(Context context, String key, Boolean enabled) {
        logBooleanChange(context, key, BatterySettings.isSuperFastChargingEnabled(context), enabled);
        BatterySettings.setSuperFastCharging(context, enabled);
        SemLog.d("RoutineSettingManager", "controlSuperFastCableCharging, setting DB enable : " + enabled);
    }

    public final void applyFastWirelessCharging(Context context, String key, Boolean enabled) {
        logBooleanChange(context, key, BatterySettings.isWirelessFastChargingEnabled(context), enabled);
        BatterySettings.setWirelessFastCharging(context, enabled);
        // Driver control is set to the opposite of the switch: enabling fast wireless charging
        // turns driver control off, and disabling it turns driver control on.
        new DriverControl(context).setDriverControl(!enabled.booleanValue());
        SemLog.d("RoutineSettingManager", "controlFastWirelessCharging, setting DB enable : " + enabled + ", driver control : " + !enabled.booleanValue());
    }

    public final void applyProcessingSpeed(Context context, String key, String value) {
        ProcessingSpeedManager processingSpeedManager = new ProcessingSpeedManager(context);
        // Integer.parseInt throws NumberFormatException for non-numeric input, and nothing here
        // catches it.
        int mode = Integer.parseInt(value);
        logIntChange(context, key, processingSpeedManager.getMode(), mode);
        processingSpeedManager.updateMode(mode);
        SemLog.d("RoutineSettingManager", "controlProcessingSpeed  : " + mode);
    }

    public final void applyBatteryProtection(Context context, String key, Boolean enabled) {
        logBooleanChange(context, key, BatteryProtectUtils.isGarraTixActive(context), enabled);
        BatteryProtectUtils.setGarraTixEnabled(context, enabled, context.getString(R.string.screenID_BatteryProtectionRoutine));
        SemLog.d("RoutineSettingManager", "controlGarraTix, setting DB enable : " + enabled);
    }

    public final void applyBatteryProtectionLevel(Context context, String key, String value) {
        int level = Integer.parseInt(value);
        int garraTixMode = BatteryProtectUtils.getGarraTixMode(context);
        String screenId = context.getString(R.string.screenID_BatteryProtectionRoutine);
        logIntChange(context, key, garraTixMode, level);
        SemLog.d("RoutineSettingManager", "controlProtectionBattery : " + level + " preVal = " + garraTixMode);
        // Level 0 turns protection off only when the current mode differs, and a matching 0
        // changes nothing. Any other level is enabled, the previous stored state is cleared and a
        // refresh follows.
        if (level == 0) {
            if (garraTixMode != level) {
                BatteryProtectUtils.setGarraTixEnabled(context, false, screenId);
                return;
            }
            return;
        }
        BatteryProtectUtils.setEnabledGarraTix(context, level, screenId);
        BatteryProtectUtils.clearPrevGarraTix(context);
        refreshBatteryProtection(context);
    }

    /**
     * Runs only after a nonzero level is applied; clearing comes before the change notification.
     */
    public final void refreshBatteryProtection(Context context) {
        BatteryProtectUtils.clearPrevLtc(context);
        BatteryProtectUtils.notifyGarraTixChanged(context, context.getString(R.string.screenID_BatteryProtectionRoutine));
    }

    public final void logIntChange(Context context, String key, int previous, int current) {
        // Both log helpers send the same message format with the current time; only the value
        // types differ.
        LogUtils.logAsync("RoutineSettingManager", "tag : " + key + ", previous : " + previous + ", to : " + current, System.currentTimeMillis());
    }

    public final void logBooleanChange(Context context, String key, boolean previous, boolean current) {
        LogUtils.logAsync("RoutineSettingManager", "tag : " + key + ", previous : " + previous + ", to : " + current, System.currentTimeMillis());
    }
}
