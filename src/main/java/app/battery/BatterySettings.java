/*
 * Reads and writes battery-related system and global settings such as adaptive battery, fast,
 * wireless and super fast charging, and battery percentage display. It also checks device feature
 * flags to learn which charging modes exist, and logs current values as status entries. Getters
 * compare the stored int with 1 and fall back to a per-key default when a setting was never
 * written. applyFastChargingMode combines the feature checks with the setters. reportStatus reads
 * the same keys again and emits one entry per supported feature, plus a few entries that are
 * always sent.
 */
package app.battery;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.provider.Settings;

import app.logging4.SaLogger;
import app.util5.BuildSDKVersionUtil;
import app.util6.SepGlobalCompat;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public abstract class BatterySettings
{
    /**
     * Result codes of getShowBatteryPercentMode; isBatteryPercentModeVisible treats only
     * modeNormal as visible.
     */
    public static int modeHidden = 0;
    public static int modeNormal = 1;
    public static int modeGrayedOut = 2;
    /**
     * Names the restriction bundle entry inside the settings app's restrictions that controls the
     * percentage option.
     */
    public static String showBatteryPercentKey = "show_battery_percent";

    public static Uri getAdaptiveBatteryUri()
    {
        return Settings.Global.getUriFor("adaptive_battery_management_enabled");
    }

    public static Uri getAdaptiveFastChargingUri()
    {
        return Settings.System.getUriFor("adaptive_fast_charging");
    }

    public static Uri getWirelessFastChargingUri()
    {
        return Settings.System.getUriFor("wireless_fast_charging");
    }

    public static Uri getGarraTixUri()
    {
        return Settings.Global.getUriFor("protect_battery");
    }

    public static int getShowBatteryPercentMode(Context context)
    {
        // Restrictions are looked up for the settings package, not this app, so the percentage
        // option follows whatever policy was set on settings.
        Bundle restrictions = SepGlobalCompat.getAppRestrictions(context.getApplicationContext(), "com.android.settings");
        if (restrictions != null && restrictions.containsKey(showBatteryPercentKey)) {
            BaseBundle localBundle = restrictions.getBundle(showBatteryPercentKey);
            if (localBundle != null) {
                // "hide" is checked before "grayout", so a bundle with both true yields
                // modeHidden; a bundle with neither, or no bundle, falls through to modeNormal.
                if (localBundle.getBoolean("hide")) {
                    return modeHidden;
                }
                if (localBundle.getBoolean("grayout")) {
                    return modeGrayedOut;
                }
            }
        }
        return modeNormal;
    }

    public static Uri getDisplayBatteryPercentageUri()
    {
        return Settings.System.getUriFor("display_battery_percentage");
    }

    public static Uri getKeySleepChargingUri()
    {
        return Settings.Global.getUriFor("key_sleep_charging");
    }

    public static Uri getSuperFastChargingUri()
    {
        return Settings.System.getUriFor("super_fast_charging");
    }

    public static boolean isWirelessChargingSupported(Context context)
    {
        // The result depends only on the wireless high-voltage feature flag; the context argument
        // is not read.
        return isFastWirelessChargingSupported();
    }

    public static boolean isAdaptiveBatteryEnabled(Context context)
    {
        // An unwritten setting counts as enabled through the default 1; any stored value other
        // than 1, such as 0 or 2, counts as disabled.
        if (Settings.Global.getInt(context.getContentResolver(), "adaptive_battery_management_enabled", 1) == 1) {
            return true;
        }
        return false;
    }

    public static boolean isHvAllowed(boolean adaptiveBatteryEnabled)
    {
        // High-voltage charging is allowed when the device supports it during charging or adaptive
        // battery is off; e.g. adaptive on and the flag absent gives false.
        return (isHvDuringChargingSupported()) || (!adaptiveBatteryEnabled);
    }

    public static boolean isAdaptiveFastChargingEnabled(Context context)
    {
        if (Settings.System.getInt(context.getContentResolver(), "adaptive_fast_charging", 1) == 1) {
            return true;
        }
        return false;
    }

    public static boolean isWirelessFastChargingEnabled(Context context)
    {
        if (Settings.System.getInt(context.getContentResolver(), "wireless_fast_charging", 1) == 1) {
            return true;
        }
        return false;
    }

    public static boolean isShowBatteryPercentEnabled(Context context)
    {
        boolean enabled = false;
        // The feature string defaults to "ON" when unset, so that branch runs on most
        // configurations. In both branches an unwritten setting reads as shown, and a written one
        // is shown only when it equals 1.
        if ("ON".equals(SemCscFeature.getInstance().getString("CscFeature_SystemUI_ConfigDefStatusShowBatteryPercent", "ON")))
        {
            // -1 means the setting was never written, which defaults to shown
            int def = Settings.System.getInt(context.getContentResolver(), "display_battery_percentage", -1);
            if (def != -1) {
                if (def == 1) {
                    enabled = true;
                }
            } else {
                enabled = true;
            }
        }
        else
        {
            if (Settings.System.getInt(context.getContentResolver(), "display_battery_percentage", 1) == 1) {
                enabled = true;
            }
        }
        return enabled;
    }

    public static boolean isSuperFastChargingEnabled(Context context)
    {
        boolean enabled = false;
        // The default is inverted against support: a device with super fast cable support reads an
        // unwritten setting as 0 (off), and one without it reads it as 1 (on).
        int defaultSetting = !isSuperFastCableChargingSupported() ? 1 : 0;
        if (Settings.System.getInt(context.getContentResolver(), "super_fast_charging", defaultSetting) == 1) {
            enabled = true;
        }
        return enabled;
    }

    public static boolean isChargingDataAvailable()
    {
        // Availability rests only on the platform version check, not on any setting.
        return BuildSDKVersionUtil.isOverUOs();
    }

    public static boolean isFastCableChargingSupported()
    {
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_HV"))
        {
            return true;
        }
        // Each call without the flag logs again, so frequent polling produces repeated debug
        // lines.
        SemLog.d("BatterySettingUtils", "Fast cable charging not exist");
        return false;
    }

    public static boolean isFastWirelessChargingSupported()
    {
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_HV"))
        {
            return true;
        }
        SemLog.d("BatterySettingUtils", "Fast wireless charging not exist");
        return false;
    }

    public static boolean isHvDuringChargingSupported()
    {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_HV_DURING_CHARGING");
    }

    public static boolean isBatteryPercentModeVisible(Context context)
    {
        int percentMode = getShowBatteryPercentMode(context);
        // Both hidden and grayed-out modes count as not visible, so callers skip the option in
        // either case.
        if (percentMode != modeHidden && percentMode != modeGrayedOut) {
            return true;
        }
        return false;
    }

    public static boolean isSuperFastCableChargingSupported()
    {
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_PD_HV"))
        {
            return true;
        }
        SemLog.d("BatterySettingUtils", "Feature Super Fast cable charging not exist");
        return false;
    }

    public static boolean isFastChargingUnsupported()
    {
        // True only when all three of super fast cable, fast cable and fast wireless support are
        // absent.
        return (!isSuperFastCableChargingSupported()) && (!isFastCableChargingSupported()) && (!isFastWirelessChargingSupported());
    }

    public static boolean isFastChargingSettingAvailable(Context context)
    {
        // The setting screen stays available even with no fast charging support if the always-on
        // display charging info is supported.
        return (!isFastChargingUnsupported()) || (AodChargingInfoUtils.isChargingInfoSupported(context));
    }

    public static boolean shouldProcessRequest(String key)
    {
        // Not a pure check: when the request is accepted, RequestThrottle records the current
        // time, so a second call within one second for the same key returns false.
        return !RequestThrottle.isRepeatedRequest(key);
    }

    public static void applyFastChargingMode(Context context, boolean adaptiveBatteryEnabled)
    {
        // Nothing is written unless fast cable charging exists and high-voltage charging is
        // allowed. With super fast support, adaptive fast charging is turned off and super fast
        // turned on; without it, only adaptive fast charging is turned on.
        if (isFastCableChargingSupported())
        {
            if (isHvAllowed(adaptiveBatteryEnabled))
            {
                if (isSuperFastCableChargingSupported())
                {
                    setAdaptiveFastCharging(context, false);

                    setSuperFastCharging(context, true);
                }
                else
                {
                    setAdaptiveFastCharging(context, true);
                }
            }
        }
    }

    public static void setAdaptiveBatteryEnabled(Context context, boolean adaptiveBatteryEnabled)
    {
        // Unlike the other setters this write is not wrapped in try/catch, so a failure reaches
        // the caller.
        Settings.Global.putInt(context.getContentResolver(), "adaptive_battery_management_enabled", adaptiveBatteryEnabled ? 1 : 0);
    }

    public static void setAdaptiveFastCharging(Context context, boolean adaptiveFastChargeEnabled)
    {
        try
        {
            // Write failures are logged and swallowed; the caller gets no signal that the value
            // did not change.
            Settings.System.putInt(context.getContentResolver(), "adaptive_fast_charging", adaptiveFastChargeEnabled ? 1 : 0);
        }
        catch (Exception e)
        {
            SemLog.e("BatterySettingUtils", "Failed to set KEY_FAST_CHARGING", e);
        }
    }

    public static void setWirelessFastCharging(Context context, boolean wirelessFastChargingEnabled)
    {
        try
        {
            Settings.System.putInt(context.getContentResolver(), "wireless_fast_charging", wirelessFastChargingEnabled ? 1 : 0);
        }
        catch (Exception e)
        {
            SemLog.e("BatterySettingUtils", "Failed to set KEY_FAST_WIRELESS_CHARGING", e);
        }
    }

    public static void setShowBatteryPercent(Context context, boolean showBatteryPercentEnabled)
    {
        try
        {
            Settings.System.putInt(context.getContentResolver(), "display_battery_percentage", showBatteryPercentEnabled ? 1 : 0);
        }
        catch (Exception e)
        {
            SemLog.e("BatterySettingUtils", "Failed to set KEY_SHOW_BATTERY_PERCENT", e);
        }
    }

    public static void setSuperFastCharging(Context context, boolean superFastChargingEnabled)
    {
        try
        {
            Settings.System.putInt(context.getContentResolver(), "super_fast_charging", superFastChargingEnabled ? 1 : 0);
        }
        catch (Exception e)
        {
            SemLog.e("BatterySettingUtils", "Failed to set KEY_SUPER_FAST_CABLE_CHARGING", e);
        }
    }

    public static void reportStatus(Context context) {
    // Starts as enabled and is cleared only when adaptive battery reads as off, feeding the second
    // adaptive battery entry at the end.
    int adaptiveBatteryValue = 1;
    SaLogger.insertStatusLog(context.getString(R.string.statusID_MoreBatterySettings_Adaptive_Battery), isAdaptiveBatteryEnabled(context) ? "1" : "0");
    if (isBatteryPercentModeVisible(context))
      SaLogger.insertStatusLog(context.getString(R.string.statusID_MoreBatterySettings_ShowBatteryPercentage), isShowBatteryPercentEnabled(context) ? "1" : "0");
    if (isFastCableChargingSupported()) {
      // The fallback follows the same rule as isSuperFastChargingEnabled: 0 when super fast cable
      // charging is supported, 1 otherwise.
      int fastChargingSetting = Settings.System.getInt(context.getContentResolver(), "adaptive_fast_charging", isSuperFastCableChargingSupported() ? 0 : 1);
      String statusId = context.getString(R.string.statusID_MoreBatterySettings_Fast_Cable_Charging);
      String statusValue;
      if (fastChargingSetting == 1) {
        statusValue = "1";
      } else {
        statusValue = "0";
      }
      SaLogger.insertStatusLog(statusId, statusValue);
    } 
    if (isSuperFastCableChargingSupported()) {
      String statusId = context.getString(R.string.statusID_MoreBatterySettings_Super_Fast_Cable_Charging);
      String statusValue = "0";
      // Here an unwritten super fast setting reports "1" whatever the device support.
      if (Settings.System.getInt(context.getContentResolver(), "super_fast_charging", 1) == 1)
        statusValue = "1"; 
      SaLogger.insertStatusLog(statusId, statusValue);
    } 
    if (isFastWirelessChargingSupported()) {
      String statusId = context.getString(R.string.statusID_MoreBatterySettings_Fast_Wireless_Charging);
      String statusValue = "0";
      if (Settings.System.getInt(context.getContentResolver(), "wireless_fast_charging", 1) == 1)
        statusValue = "1"; 
      SaLogger.insertStatusLog(statusId, statusValue);
    } 
    // The night mode entry is sent only when AppPowerUtils.isIbsEnabled() returns true; its
    // setting defaults to on.
    if (AppPowerUtils.isIbsEnabled()) {
      String statusId = context.getString(R.string.status_night_mode);
      String statusValue = "0";
      if (Settings.Global.getInt(context.getContentResolver(), "ibs_switch", 1) == 1)
        statusValue = "1"; 
      SaLogger.insertStatusLog(statusId, statusValue);
    } 
    // The usage restriction entry is sent on every call, regardless of feature flags.
    String restrictionStatusId = context.getString(R.string.status_high_battery_usage_restriction);
    String restrictionValue = "0";
    if (Settings.Global.getInt(context.getContentResolver(), "alreto_bg_mgmt_switch", 1) == 1)
      restrictionValue = "1"; 
    SaLogger.insertStatusLog(restrictionStatusId, restrictionValue);
    // Adaptive battery state is reported a second time here under a separate status id from the
    // first entry.
    String adaptiveBatteryStatusId = context.getString(R.string.status_adaptive_battery);
    if (!isAdaptiveBatteryEnabled(context))
      adaptiveBatteryValue = 0; 
    SaLogger.insertStatusLog(adaptiveBatteryStatusId, String.valueOf(adaptiveBatteryValue));
  }
}
