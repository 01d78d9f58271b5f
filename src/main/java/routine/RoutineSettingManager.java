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
     * str is the setting key and str2 its new value, which must not be null. Boolean settings
     * treat only "1" as true, so "true" or "01" count as false.
     */
    public void onSettingChanged(Context context, String str, String str2) {
        Boolean enabled = Boolean.valueOf(str2.equals("1"));
        switch (str) {
            case "protect_battery":
                // When this system property is set, protect_battery carries an integer level
                // instead of an on/off flag.
                if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
                    applyBatteryProtectionLevel(context, str, str2);
                    break;
                }
                applyBatteryProtection(context, str, enabled);
                break;
            case "processing_speed":
                applyProcessingSpeed(context, str, str2);
                break;
            case "super_fast_cable_charging":
                applySuperFastCableCharging(context, str, enabled);
                break;
            case "enhanced_processing":
                applyEnhancedProcessing(context, str, enabled);
                break;
            case "fast_wireless_charging":
                applyFastWirelessCharging(context, str, enabled);
                break;
            case "fast_cable_charging":
                applyFastCableCharging(context, str, enabled);
                break;
            // Unknown keys are only logged and change nothing.
            default:
                SemLog.w("RoutineSettingManager", "Wrong case");
                break;
        }
    }

    public final void applyEnhancedProcessing(Context context, String str, Boolean bool) {
        EnhancedCpuManager enhancedCpuManager = new EnhancedCpuManager(context);
        // The previous value is read for the log before the setter runs, so the log shows the real
        // before and after.
        logBooleanChange(context, str, enhancedCpuManager.isEnabled(), bool);
        enhancedCpuManager.setEnabled(bool);
        SemLog.d("RoutineSettingManager", "controlEnhancedProcessing, enable : " + bool);
    }

    public final void applyFastCableCharging(Context context, String str, Boolean bool) {
        logBooleanChange(context, str, BatterySettings.isAdaptiveFastChargingEnabled(context), bool);
        BatterySettings.setAdaptiveFastCharging(context, bool);
        SemLog.d("RoutineSettingManager", "controlFastCableCharging, setting DB enable : " + bool);
    }

    public final void applySuperFastCableCharging(Context context, String str, Boolean bool) {
        logBooleanChange(context, str, BatterySettings.isSuperFastChargingEnabled(context), bool);
        BatterySettings.setSuperFastCharging(context, bool);
        SemLog.d("RoutineSettingManager", "controlSuperFastCableCharging, setting DB enable : " + bool);
    }

    public final void applyFastWirelessCharging(Context context, String str, Boolean bool) {
        logBooleanChange(context, str, BatterySettings.isWirelessFastChargingEnabled(context), bool);
        BatterySettings.setWirelessFastCharging(context, bool);
        // Driver control is set to the opposite of the wireless fast-charging flag. Enabling fast
        // charging turns driver control off.
        new DriverControl(context).setDriverControl(!bool.booleanValue());
        SemLog.d("RoutineSettingManager", "controlFastWirelessCharging, setting DB enable : " + bool + ", driver control : " + !bool.booleanValue());
    }

    public final void applyProcessingSpeed(Context context, String str, String str2) {
        ProcessingSpeedManager processingSpeedManager = new ProcessingSpeedManager(context);
        // A non-numeric value throws NumberFormatException, which is not caught here.
        int parseInt = Integer.parseInt(str2);
        logIntChange(context, str, processingSpeedManager.getMode(), parseInt);
        processingSpeedManager.updateMode(parseInt);
        SemLog.d("RoutineSettingManager", "controlProcessingSpeed  : " + parseInt);
    }

    public final void applyBatteryProtection(Context context, String str, Boolean bool) {
        logBooleanChange(context, str, BatteryProtectUtils.isGarraTixActive(context), bool);
        BatteryProtectUtils.setGarraTixEnabled(context, bool, context.getString(R.string.screenID_BatteryProtectionRoutine));
        SemLog.d("RoutineSettingManager", "controlGarraTix, setting DB enable : " + bool);
    }

    public final void applyBatteryProtectionLevel(Context context, String str, String str2) {
        int parseInt = Integer.parseInt(str2);
        int garraTixMode = BatteryProtectUtils.getGarraTixMode(context);
        String string = context.getString(R.string.screenID_BatteryProtectionRoutine);
        logIntChange(context, str, garraTixMode, parseInt);
        SemLog.d("RoutineSettingManager", "controlProtectionBattery : " + parseInt + " preVal = " + garraTixMode);
        // Level 0 disables protection, but only when the current mode differs, so a 0 to 0 change
        // writes nothing.
        if (parseInt == 0) {
            if (garraTixMode != parseInt) {
                BatteryProtectUtils.setGarraTixEnabled(context, false, string);
                return;
            }
            return;
        }
        // A nonzero level is stored, the previous state is cleared, and a change notification
        // follows.
        BatteryProtectUtils.setEnabledGarraTix(context, parseInt, string);
        BatteryProtectUtils.clearPrevGarraTix(context);
        refreshBatteryProtection(context);
    }

    public final void refreshBatteryProtection(Context context) {
        BatteryProtectUtils.clearPrevLtc(context);
        BatteryProtectUtils.notifyGarraTixChanged(context, context.getString(R.string.screenID_BatteryProtectionRoutine));
    }

    public final void logIntChange(Context context, String str, int i, int i2) {
        // context is not used. The entry records key, old and new value with the current time.
        LogUtils.logAsync("RoutineSettingManager", "tag : " + str + ", previous : " + i + ", to : " + i2, System.currentTimeMillis());
    }

    public final void logBooleanChange(Context context, String str, boolean z, boolean z2) {
        LogUtils.logAsync("RoutineSettingManager", "tag : " + str + ", previous : " + z + ", to : " + z2, System.currentTimeMillis());
    }
}
