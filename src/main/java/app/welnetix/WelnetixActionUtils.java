/*
 * Supplies the shared pieces of the action replies. These are a JSON builder with six integer
 * fields, bit flags for fast charging support and enabled state, and a mapping from power share
 * block messages to numeric reasons. It also checks whether a charger type can fast charge in the
 * current battery state. Every member is static and keeps no state, so results depend only on
 * arguments, settings and resources read at call time.
 */
package app.welnetix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import app.battery.BatterySettings;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.util6.DeviceFeatures;

public abstract class WelnetixActionUtils {

    /**
     * Packs enabled fast charging settings into bits: 1 adaptive fast cable, 2 super fast cable, 4
     * fast wireless. Adaptive plus wireless enabled gives 1 | 4 = 5.
     */
    public static int getPririDexFlags(Context context) {
        int flags = 0;
        if (BatterySettings.isAdaptiveFastChargingEnabled(context)) {
            flags = 1;
        }
        if (BatterySettings.isSuperFastChargingEnabled(context)) {
            flags |= 2;
        }
        return BatterySettings.isWirelessFastChargingEnabled(context) ? 4 | flags : flags;
    }

    public static int getDefaultPririDexFlags() {
        int flags = 0;
        if (BatterySettings.isFastCableChargingSupported()) {
            flags = 1;
        }
        if (BatterySettings.isSuperFastCableChargingSupported()) {
            flags |= 2;
        }
        // Same bit layout as getPririDexFlags but for support; a device with all three gives 7.
        return BatterySettings.isFastWirelessChargingSupported() ? 4 | flags : flags;
    }

    /**
     * Compares message with each localized block string in a fixed order and returns 1 to 7 for
     * the first match, or 0 for none. Strings that take limit and level are formatted with them
     * first. message must be non-null. A message formatted with a different limit or level matches
     * no formatted entry.
     */
    public static int getBlockReason(Context context, String message, int limit, int level) {
        if (message.equals(context.getResources().getString(R.string.power_share_block_msg_cable))) {
            return 1;
        }
        if (message.equals(context.getResources().getString(R.string.power_share_block_msg_charge_over_limit_or_change_limit, limit, level))) {
            return 2;
        }
        if (message.equals(context.getResources().getString(R.string.power_share_block_msg_charge_over_limit, limit))) {
            return 3;
        }
        if (message.equals(context.getResources().getString(R.string.power_share_block_msg_wireless_charging))) {
            return 4;
        }
        if (message.equals(context.getResources().getString(R.string.power_share_block_msg_5v_ta))) {
            return 5;
        }
        if (message.equals(context.getResources().getString(R.string.power_share_block_msg_using_camera))) {
            return 6;
        }
        return message.equals(context.getResources().getString(R.string.power_share_block_msg_call)) ? 7 : 0;
    }

    /**
     * If a put throws, the error is logged and the fields added so far are still serialised and
     * returned.
     */
    public static String buildResultJson(int result, int failReason, int data1, int data2, int data3, int data4) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            resultJson.put("failReason", failReason);
            resultJson.put("data1", data1);
            resultJson.put("data2", data2);
            resultJson.put("data3", data3);
            resultJson.put("data4", data4);
        } catch (JSONException e) {
            SemLog.e("WelnetixActionUtils", "Generating result json failed : ", e);
        }
        return resultJson.toString();
    }

    /**
     * Same lookup as WelnetixActionResponseHelper.findResponseValue with the key fixed to
     * ChargingMode.
     */
    public static String getChargingModeValue(Map map) {
        // An empty result matches neither "1" nor "2", which the PririDex mode methods treat as
        // the wireless case.
        String chargingModeValue = "";
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                try {
                    if ("ChargingMode".equals(entry.getKey())) {
                        chargingModeValue = (String) ((List) entry.getValue()).get(0);
                        SemLog.d("WelnetixActionUtils", "key ChargingMode: " + chargingModeValue);
                    }
                } catch (NullPointerException | IllegalStateException e) {
                    Log.w("WelnetixActionUtils", "error", e);
                }
            }
        }
        return chargingModeValue;
    }

    public static boolean isFastChargingAvailable(Context context, Intent intent, int status, int plugged) {
        // Short-circuits: when HV during charging is supported, the result is true and no battery
        // intent is read.
        return BatterySettings.isHvDuringChargingSupported() || checkChargingState(context, intent, 1, status, plugged);
    }

    public static boolean isUltraFastChargingAvailable(Context context, Intent intent, int status, int plugged) {
        // True when the power.ufast.wireless property check passes. Otherwise type 2 is checked,
        // which is unavailable while charging wirelessly.
        return DeviceFeatures.isSystemPropertySet("power.ufast.wireless") || checkChargingState(context, intent, 2, status, plugged);
    }

    /**
     * Only the intent's presence is checked; status and plugged come from the arguments. While
     * status is not BATTERY_STATUS_CHARGING the result is always true. Otherwise type 2 is
     * unavailable on BATTERY_PLUGGED_WIRELESS, and any other type is unavailable on every other
     * plug value.
     */
    public static boolean checkChargingState(Context context, Intent intent, int chargerType, int status, int plugged) {
        // Falls back to the sticky battery broadcast when no intent is given
        Intent batteryIntent = intent == null
                ? context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")) : intent;
        // Reached only when no intent was passed and no sticky BATTERY_CHANGED broadcast exists.
        if (batteryIntent == null) {
            return false;
        }
        boolean notCharging = status != BatteryManager.BATTERY_STATUS_CHARGING;
        boolean available = true;
        // Example: charging with BATTERY_PLUGGED_AC gives false for type 1 and true for type 2,
        // while BATTERY_PLUGGED_WIRELESS gives the reverse.
        if (chargerType != 2) {
            if (!notCharging && plugged != BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                available = false;
            }
        } else if (!notCharging && plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            available = false;
        }
        return available;
    }
}
