/*
 * Reads and writes battery-protection state in system settings and reports changes. Which table
 * and key are used depends on the "support.battery.protection" property, the flags behind
 * isNewGarraTixSupported and isOldGarraTixSupported, and the SDK level. setGarraTixEnabled is the
 * main path. On property devices it first saves or restores the previous mode through the
 * prev_protect_battery keys. setEnabledGarraTix then writes the mode, refreshes the quick-settings
 * tile and logs, and notifyGarraTixChanged shows the matching notifier.
 */
package app.battery;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import minenia.BatteryLtcNotifier;
import minenia.BatteryProtectionNotifier;
import customization.CustomizationServiceHelper;
import app.logging4.SaLogger;
import battery.ltc.LtcPreferences;
import app.util5.BuildSDKVersionUtil;
import app.util5.LogUtils;
import app.util5.TimeUtils;
import qstile.TileUtils;
import app.repair.PritaRenUtils;
import app.util6.DeviceFeatures;

public abstract class BatteryProtectUtils {

    public static int getRechargeLevel(Context context) {
        // -1 means the property is absent; otherwise the stored level is returned, 95 when unset.
        if (DeviceFeatures.isSystemPropertySet("support.battery.protection"))
            return Settings.Global.getInt(context.getContentResolver(), "battery_protection_recharge_level", 95);
        return -1;
    }

    public static int getDefaultProtectMode() {
        return 0;
    }

    public static int getGarraTixThreshold(Context context) {
        int value = getGarraTixMode(context);
        // Modes 1 and 2 use the configured threshold; any other mode, including 0, gives 100.
        if (value == 1)
            return getThreshold(context);
        if (value == 2)
            return getThreshold(context);
        return 100;
    }

    public static int getLtcHighSocThreshold(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "ltc_highsoc_threshold", 95);
    }

    public static int getPrevGarraTix(Context context) {
        int value = Settings.Global.getInt(context.getContentResolver(), "prev_protect_battery", -1);

        // Missing or negative values fall back to mode 3, which setGarraTixEnabled applies when
        // enabling.
        if (value < 0)
            value = 3;
        return value;
    }

    public static int getPrevGarraTixLtc(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "prev_protect_battery_ltc", -1);
    }

    public static int getThreshold(Context context) {
        if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
            // 80 when the key is unset; devices without the property always get 85.
            return Settings.Global.getInt(context.getContentResolver(), "battery_protection_threshold", 80);
        }
        return 85;
    }

    public static int getGarraTixMode(Context context) {
        // New-feature devices read the Global table and others the System table; both default to
        // 0.
        if (isNewGarraTixSupported()) {
            return Settings.Global.getInt(context.getContentResolver(), "protect_battery", getDefaultProtectMode());
        }
        return Settings.System.getInt(context.getContentResolver(), "protect_battery", 0);
    }

    public static String getChargerConnectedTime(Context context) {
        // Three possible sources by device and SDK; each returns null when its key was never
        // written.
        if (DeviceFeatures.isSystemPropertySet("support.battery.protection"))
            return Settings.Global.getString(context.getContentResolver(), "ltc_highsoc_exceed_time");

        if (BuildSDKVersionUtil.isOverUOs())
            return Settings.Global.getString(context.getContentResolver(), "charger_connected_time");

        return Settings.System.getString(context.getContentResolver(), "charger_connected_time");
    }

    public static String getSleepChargingFinishTime(Context context) {
        String formatTimeString = TimeUtils.formatTimeString(context,
                Settings.Global.getString(context.getContentResolver(), "sleep_charging_finish_time"));
        return formatTimeString;
    }

    public static int getSleepChargingMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "key_sleep_charging", -1);
    }

    public static boolean isGarraTixUnavailable(Context context) {
        return !CustomizationServiceHelper.isGarraTixAllowed(context);
    }

    public static boolean isGarraTixAvailable(Context context) {
        return CustomizationServiceHelper.isGarraTixAvailable(context);
    }

    public static boolean isFirstGarraTixUse(Context context) {
        return !BatteryPreferences.getInstance(context).getBoolean("key_have_ever_turn_on_battery_protection");
    }

    public static boolean isAdaptivePopupNeeded(Context context) {
        return !BatteryPreferences.getInstance(context).getBoolean("key_have_ever_seen_adaptive_popup");
    }

    public static boolean isGarraTixOff(Context context) {
        // Reads the System table whichever feature is supported; any value other than exactly 1,
        // including a missing one (0), counts as off.
        return Settings.System.getInt(context.getContentResolver(), "protect_battery", 0) != 1;
    }

    public static boolean isGarraTixActive(Context context) {
        // Goes through getGarraTixMode, so it follows the Global/System choice; any positive mode
        // is active.
        return getGarraTixMode(context) > 0;
    }

    public static boolean updateGarraTixState(Context context) {
        // True when the long-life option flag is off and the device is a tablet.
        boolean z_old = !SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_LONGLIFE_OPTION")
                && DeviceFeatures.isSystemPropertySet("screen.res.tablet");
        boolean z_new = isNewGarraTixSupported();
        boolean z_old_on = !isGarraTixOff(context);
        boolean z_new_on = isGarraTixActive(context);
        Log.d("DC.BatteryProtectUtils", "Protect Battery Update State \n - Old Feature : " + SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_LONGLIFE_OPTION")
                + "\n - Tablet : " + DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                + "\n - New Feature : " + z_new + "\n - Old protect battery On : " + z_old_on
                + "\n - New protect battery On : " + z_new);

        // True only when that condition holds, the new feature is supported, the System setting is
        // 1, and the new mode is 0 or less. For example, a tablet with System setting 1 and new
        // mode 0 returns true, while any new mode above 0 makes it false.
        if (!z_old || !z_new || !z_old_on || z_new_on)
            return false;

        return true;
    }

    public static boolean isSleepChargingOn(Context context) {
        return getSleepChargingMode(context) > 0;
    }

    public static boolean isNewGarraTixSupported() {
        // Requires the force-cutoff flag and isPritaRen returning false.
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_LONGLIFE_FORCE_CUTOFF"))
            return !PritaRenUtils.INSTANCE.isPritaRen();

        return false;
    }

    public static boolean isAnyGarraTixSupported() {
        return isNewGarraTixSupported() || isOldGarraTixSupported();
    }

    public static boolean isOldGarraTixSupported() {
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_LONGLIFE_OPTION")) {
            if (DeviceFeatures.isSystemPropertySet("screen.res.tablet"))
                return true;
            SemLog.d("DC.BatteryProtectUtils", "Protect battery Feature is true but this model is not tablet.");
        } else
            SemLog.d("DC.BatteryProtectUtils", "Protect battery not exist");

        return false;
    }

    public static void setAutoOnGarraTix(Context context, int value) {
        // Uses the Global table on newer SDKs; a failed System write is logged instead of thrown.
        if (BuildSDKVersionUtil.isOverUOs())
            Settings.Global.putInt(context.getContentResolver(), "auto_on_protect_battery", value);
        else {
            try {
                Settings.System.putInt(context.getContentResolver(), "auto_on_protect_battery", value);
            } catch (Exception e) {
                SemLog.e("DC.BatteryProtectUtils", "Failed to set KEY_LTC_PROTECT_BATTERY_ON", e);
            }
        }
    }

    public static void updateGarraTixStatus(Context context) {
        // Both checks can pass, in which case the same mode is logged under two status IDs.
        if (isNewGarraTixSupported())
            SaLogger.insertStatusLog(context.getString(R.string.statusID_MoreBatterySettings_New_Protect_Battery), String.valueOf(getGarraTixMode(context)));
        if (isOldGarraTixSupported())
            SaLogger.insertStatusLog(context.getString(R.string.statusID_MoreBatterySettings_Protect_Battery), String.valueOf(getGarraTixMode(context)));
    }

    public static void setLtcState(Context context, int value) {
        Settings.Global.putInt(context.getContentResolver(), "key_ltc_state", value);
    }

    public static void savePrevLtcState(Context context) {
        setPrevGarraTixLtc(context, getGarraTixMode(context));
    }

    public static void setPrevGarraTixLtc(Context context, int value) {
        Settings.Global.putInt(context.getContentResolver(), "prev_protect_battery_ltc", value);
    }

    public static void restorePrevGarraTix(Context context) {
        int value = getGarraTixMode(context);
        // Mode 2 is not saved as the previous mode; the value stored by savePrevLtcState is used
        // instead. For example, mode 2 with 3 saved stores 3 in prev_protect_battery and clears
        // the saved value. With nothing saved (-1), it only clears and returns without writing.
        if (value == 2) {
            value = getPrevGarraTixLtc(context);
            if (value <= 0) {
                clearPrevLtc(context);
                return;
            }
            clearPrevLtc(context);
        }

        // Any other mode, 0 included, is stored as-is.
        setPrevGarraTix(context, value);
    }

    public static void setPrevGarraTix(Context context, int value) {
        Settings.Global.putInt(context.getContentResolver(), "prev_protect_battery", value);
    }

    public static void setEnabledGarraTix(Context context, int value, String screenId) {
        SemLog.d("DC.BatteryProtectUtils", "setEnabledGarraTix value : " + value);

        // Read before the write so the log line can show the change.
        int old_value = getGarraTixMode(context);
        if (isNewGarraTixSupported()) {
            Settings.Global.putInt(context.getContentResolver(), "protect_battery", value);
        } else {
            try {
                Settings.System.putInt(context.getContentResolver(), "protect_battery", value);
            } catch (Exception e) {
                SemLog.e("DC.BatteryProtectUtils", "Failed to set KEY_PROTECT_BATTERY", e);
            }
        }

        // The tile refresh happens even if the System write failed.
        TileUtils.requestListening(context, "battery_protection");
        // Only positive values set the first-use marker read by isFirstGarraTixUse; nothing here
        // clears it.
        if (value > 0)
            BatteryPreferences.getInstance(context).putBoolean("key_have_ever_turn_on_battery_protection", true);

        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_MoreBatterySetting_GarraTix_Setting),
                String.valueOf(value));
        LogUtils.logAsync("DC.BatteryProtectUtils", "Change battery protection " + old_value + " to " + value + ", from screen id " + screenId,
                System.currentTimeMillis());
    }

    public static void setGarraTixEnabled(Context context, boolean enabled, String screenId) {
        if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
            // Enabling applies the saved previous mode (3 if none) and then clears it, so a later
            // disable saves afresh.
            if (enabled) {
                setEnabledGarraTix(context, getPrevGarraTix(context), screenId);
                clearPrevGarraTix(context);
            } else {
                // Disabling saves the current mode before writing 0; in the other order the saved
                // mode would be 0.
                restorePrevGarraTix(context);
                setEnabledGarraTix(context, 0, screenId);
            }
        } else {
            // Devices without the property just switch between 1 and 0.
            setEnabledGarraTix(context, enabled ? 1 : 0, screenId);
        }

        // Runs for both enable and disable.
        notifyGarraTixChanged(context, screenId);
    }

    public static void setSleepCharging(Context context, int value) {
        Settings.Global.putInt(context.getContentResolver(), "key_sleep_charging", value);
        // Turning sleep charging off also blanks its finish time.
        if (value == 0)
            clearSleepChargingFinishTime(context);
    }

    public static void setSleepChargingFinishTime(Context context, String finishTime) {
        Settings.Global.putString(context.getContentResolver(), "sleep_charging_finish_time", finishTime);
    }

    @SuppressWarnings("WeakerAccess")
    public static void notifyGarraTixChanged(Context context, String screenId) {
        // Property devices use BatteryProtectionNotifier; others use BatteryLtcNotifier and also
        // reset the auto-on setting to 0.
        if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
            BatteryProtectionNotifier notifier = new BatteryProtectionNotifier(context);
            notifier.handleOpen(context, screenId);
        } else {
            BatteryLtcNotifier notifier = new BatteryLtcNotifier(context);
            notifier.handleOpen(context, screenId);

            setAutoOnGarraTix(context, 0);
        }

        // The hard-notification flag is reset after every change, whichever notifier ran.
        new LtcPreferences(context).setHardNotificationShown(false);
    }

    public static void resetGarraTix(Context context) {
        // Both branches write the Global table: 3 on property devices, 1 otherwise; the tile is
        // refreshed afterward.
        if (DeviceFeatures.isSystemPropertySet("support.battery.protection"))
            Settings.Global.putInt(context.getContentResolver(), "protect_battery", 3);
        else
            Settings.Global.putInt(context.getContentResolver(), "protect_battery", 1);

        TileUtils.requestListening(context, "battery_protection");
    }

    public static boolean isSleepChargingSatisfied(Context context) {
        boolean sleepChargingOn = isSleepChargingOn(context);
        int mode = getGarraTixMode(context);
        // Needs a positive sleep-charging value and a protection mode of exactly 4.
        if (sleepChargingOn && mode == 4) {
            SemLog.d("DC.BatteryProtectUtils", "SleepCharging condition satisfied");
            return true;
        }
        SemLog.d("DC.BatteryProtectUtils", "SleepCharging condition unsatisfied");
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public static void clearPrevGarraTix(Context context) {
        // -1 makes getPrevGarraTix fall back to 3.
        setPrevGarraTix(context, -1);
    }

    @SuppressWarnings("WeakerAccess")
    public static void clearPrevLtc(Context context) {
        // -1 is treated as no saved value, since restorePrevGarraTix checks for values of 0
        // or less.
        setPrevGarraTixLtc(context, -1);
    }

    @SuppressWarnings("WeakerAccess")
    public static void clearSleepChargingFinishTime(Context context) {
        // Writes an empty string rather than removing the key.
        Settings.Global.putString(context.getContentResolver(), "sleep_charging_finish_time", "");
    }

}
