/*
 * Answers routine queries for a fixed set of processing and charging tags: whether a tag is
 * supported, its current value, a display label for a value, and applying a value. Values are
 * strings: "1" or "0" for on/off tags, and a mode number for processing_speed. onAct does not
 * change settings itself; it passes the tag and value to RoutineSettingService through an explicit
 * intent. Results are integer codes, with 1 for success and a different negative number for each
 * failure case a method tells apart.
 */
package com.samsung.android.sm.routine;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;
import app.util6.DeviceFeatures;
import app.util5.BuildSDKVersionUtil;
import app.util5.LogUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import routines.BaseActionProvider;

public class RoutineActionProvider extends BaseActionProvider {

    @Override
    public String getCurrentParam(String tag) {
        boolean isEnabled = false;

        Context context = getContext();
        // With no context or an empty tag, the empty string is returned instead of a value.
        if (context == null || tag.isEmpty()) {
            SemLog.w("RoutineActionProvider", "getCurrentParam: null");
            return "";
        }

        switch (tag) {
            case "enhanced_processing":
                isEnabled = new EnhancedCpuManager(context).isEnabled();
                break;
            // Unlike the other tags, this returns the mode number as text, for example "2", not
            // "1" or "0".
            case "processing_speed": {
                String currentParams = String.valueOf(new ProcessingSpeedManager(context).getMode());
                SemLog.d("RoutineActionProvider", "getCurrentParam: " + tag + ", state : " + currentParams);
                return currentParams;
            }
            case "super_fast_cable_charging":
                isEnabled = BatterySettings.isSuperFastChargingEnabled(context);
                break;
            case "fast_cable_charging":
                isEnabled = BatterySettings.isAdaptiveFastChargingEnabled(context);
                break;
            case "protect_battery":
                isEnabled = BatteryProtectUtils.isGarraTixActive(context);
                break;
            case "fast_wireless_charging":
                isEnabled = BatterySettings.isWirelessFastChargingEnabled(context);
                break;
            // Unknown tags keep isEnabled false and so report "0".
            default:
                break;
        }

        SemLog.d("RoutineActionProvider", "getCurrentParam: " + tag + ", isEnabled : " + isEnabled);
        return isEnabled ? "1" : "0";
    }

    @Override
    public int isSupported(String tag) {
        boolean isSupportable;

        // When BuildSDKVersionUtil.isOverUOs() is true, every tag returns -1 before the switch.
        // This is distinct from -2, which marks an unsupported tag.
        if (BuildSDKVersionUtil.isOverUOs()) {
            SemLog.d("RoutineActionProvider", "isSupported not  it is U os, tag : " + tag);
            return -1;
        }

        switch (tag) {
            case "enhanced_processing":
                // Enhanced processing is offered only when processing speed is not, so a device
                // supports at most one of the two tags.
                isSupportable = EnhancedCpuManager.isSupported() && !ProcessingSpeedManager.isSupported();
                break;
            case "processing_speed":
                isSupportable = ProcessingSpeedManager.isSupported();
                break;
            case "super_fast_cable_charging":
                isSupportable = BatterySettings.isSuperFastCableChargingSupported() && BatterySettings.isHvDuringChargingSupported();
                break;
            case "fast_cable_charging":
                isSupportable = BatterySettings.isFastCableChargingSupported() && BatterySettings.isHvDuringChargingSupported();
                break;
            case "protect_battery":
                // Protect battery counts as supported only while BatteryProtectUtils.isGarraTixOff
                // reports true for the current context.
                isSupportable = BatteryProtectUtils.isNewGarraTixSupported() && BatteryProtectUtils.isGarraTixOff(getContext());
                break;
            case "fast_wireless_charging":
                isSupportable = BatterySettings.isFastWirelessChargingSupported() && DeviceFeatures.isSystemPropertySet("power.ufast.wireless");
                break;
            default:
                isSupportable = false;
                break;
        }
        SemLog.d("RoutineActionProvider", "isSupport, tag : " + tag + ", isSupportable : " + isSupportable);
        return isSupportable ? 1 : -2;
    }

    @Override
    public String getLabelParam(String tag, String param, boolean isNegative) {
        String label;

        SemLog.d("RoutineActionProvider", "getLabelParam : " + tag + ", param : " + param + ", isNegative :" + isNegative);

        switch (tag) {
            case "enhanced_processing":
            case "fast_cable_charging":
            case "protect_battery":
            case "super_fast_cable_charging":
            case "fast_wireless_charging":
                // Only "1" maps to the on label; any other value, including "0", gets the off
                // label.
                label = param.equals("1")
                        ? getContext().getString(R.string.on)
                        : getContext().getString(R.string.off);
                break;
            case "processing_speed":
                // param must parse as an integer here, otherwise NumberFormatException propagates
                // to the caller.
                label = new ProcessingSpeedManager(getContext()).getLabelForMode(Integer.parseInt(param));
                break;
            default:
                label = "";
                break;
        }

        return label;
    }

    @Override
    public int onAct(String tag, String param, boolean isNegative) {
        Context context = getContext();
        int result;

        Log.d("RoutineActionProvider", "onAct, tag : " + tag + ", param : " + param + ", isNegative: " + isNegative);

        // Return codes: -3 without a context, -1 for a missing or empty value, -2 for an unknown
        // tag, and 1 once the request has been handed to the service.
        if (context == null) {
            return -3;
        }
        if (param == null || param.isEmpty()) {
            SemLog.d("RoutineActionProvider", "onAct : null param");
            return -1;
        }

        // isTurnOn in this log is true only for "1". isNegative is used only for logging.
        LogUtils.logAsync("RoutineActionProvider", "tag:" + tag + ", param:" + param + ", isTurnOn:" + param.equals("1"), System.currentTimeMillis());

        switch (tag) {
            case "enhanced_processing":
            case "fast_cable_charging":
            case "protect_battery":
            case "super_fast_cable_charging":
            case "processing_speed":
            case "fast_wireless_charging":
                startChargingSetting(context, tag, param);
                // 1 is returned even if startService failed, because startChargingSetting catches
                // the exception.
                result = 1;
                break;
            default:
                result = -2;
                break;
        }
        return result;
    }

    public final void startChargingSetting(Context context, String tag, String param) {
        // setPackage limits the intent to this app.
        Intent intent = new Intent(context, RoutineSettingService.class);
        intent.setAction("com.samsung.android.sm.ACTION_START_CHARGING_SETTING_SERVICE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_tag", tag);
        intent.putExtra("extra_PARAM", param);

        try {
            context.startService(intent);
        } catch (Exception e) {
            SemLog.e("RoutineActionProvider", "Error startService", e);
        }
    }
}
