/*
 * Derives device capability flags, mostly as "1" or "0" strings, from build properties,
 * SemFloatingFeature and SemCarrierFeature settings, strings from SepGlobalCompat.getCscString,
 * and the current user. The class holds no state, so each getter queries its sources again on
 * every call. initSystemProperties computes the flags and stores them as JVM system properties,
 * where isSystemPropertySet reads them back; a key never written reads as "0" and so as unset.
 * Several flags build on others, and the performance flags also require the owner check.
 */
package app.util6;

import android.os.Build;
import android.os.SemSystemProperties;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.feature.SemCarrierFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.util.SemLog;

public class DeviceFeatures {

    public static boolean isSupported() {
        return true;
    }

    /**
     * Matches by substring anywhere in the configured list, so a longer feature name containing
     * the given one also yields "1". An empty or missing list yields "0".
     */
    public static String getSubFeatureFlag(String feature) {
        String features = SepGlobalCompat.getCscString("CscFeature_AlreTo_ConfigSubFeatures");
        return !TextUtils.isEmpty(features) && features.contains(feature) ? "1" : "0";
    }

    /**
     * Only the exact string "1" counts; any other value, or a key never set, is false.
     */
    public static boolean isSystemPropertySet(String key) {
        return "1".equals(System.getProperty(key, "0"));
    }

    /**
     * An unparsable or empty property is logged and leaves the version at 0, so the result then
     * rests on the newdataplan sub-feature alone. A version of 120500 or higher is enough by
     * itself.
     */
    public final boolean isNewDataPlanSupported() {
        int sepVer = 0;
        try {
            sepVer = Integer.valueOf(SemSystemProperties.get("ro.build.version.sep"));
            Log.i("DC-Feature", "sepVersion " + sepVer);
        } catch (Exception e) {
            Log.i("DC-Feature", e.getMessage());
        }

        return sepVer >= 120500 ||
                "1".equals(getSubFeatureFlag("newdataplan"));
    }

    /**
     * True when the applock sub-feature is absent or when the current user fails the owner check;
     * either condition alone suffices.
     */
    public final boolean isAppLockRemoved() {
        return "0".equals(getSubFeatureFlag("applock")) || "0".equals(getOwnerFlag());
    }

    public final boolean isWirelessTxShared() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_TX") && getOwnerFlag().equals("1");
    }

    /**
     * Needs a BuildInfo platform version of at least 150100 and the eco battery disable feature
     * off; a device without the property reads 0 and fails.
     */
    public final boolean isBatteryProtectionSupported() {
        return BuildInfo.getPlatformInt() >= 150100 && !SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_DISABLE_ECO_BATTERY");
    }

    public final boolean isWirelessNightModeSupported() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_NIGHT_MODE");
    }

    public final boolean isBsohSupported() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_BSOH_SETTINGS");
    }

    /**
     * Threshold checks on BuildInfo.getPlatformInt, which gives 0 when the property is absent, so
     * all three return false there.
     */
    public static boolean isPlatform14() {
        return BuildInfo.getPlatformInt() >= 140000;
    }

    public static boolean isPlatform145() {
        return BuildInfo.getPlatformInt() >= 140500;
    }

    public static boolean isPlatform10_05() {
        return BuildInfo.getPlatformInt() >= 100500;
    }

    /**
     * S_V2 is API level 32, so this gives "1" from level 33 on.
     */
    public final String getDortabex0Flag() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 ? "1" : "0";
    }

    public final String getIaftFlag() {
        // Any property value other than "true" in some letter case, including a missing one, gives
        // "0".
        return Boolean.parseBoolean(SemSystemProperties.get("sys.config.iaft.enable", "false")) ? "1" : "0";
    }

    public final String getPsmSupportFlag() {
        return "1";
    }

    public final String getDownloadablePowerFlag() {
        return hasYuvaSubFeature("downloadable_spowerplanning");
    }

    public final String getPowerPlanningFlag() {
        return hasYuvaSubFeature("powerplanning");
    }

    public final String getMileageFlag() {
        return hasYuvaSubFeature("mileage");
    }

    public final String getZeroForwardFlag() {
        return hasYuvaSubFeature("zeroforward");
    }

    public final String getReserveFlag() {
        return hasYuvaSubFeature("reserve");
    }

    /**
     * Same substring match as getSubFeatureFlag, but against a different configured string; the
     * five power planning getters above go through it. For example, a list holding only
     * "downloadable_spowerplanning" also turns the "powerplanning" flag on.
     */
    public final String hasYuvaSubFeature(String feature) {
        String features = SepGlobalCompat.getCscString("CscFeature_Common_ConfigYuva");
        return !TextUtils.isEmpty(features) && features.contains(feature) ? "1" : "0";
    }

    /**
     * All three must hold: the high performance feature (false if absent), a non-empty dynamic
     * resolution config, and the owner check.
     */
    public final String getPerformanceModeFlag() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_HIGH_PERFORMANCE_MODE", false) &&
                "1".equals(getDynResolutionFlag()) && "1".equals(getOwnerFlag()) ? "1" : "0";
    }

    /**
     * Builds on getPerformanceModeFlag and also needs the default mode config to equal "High" in
     * any letter case; an absent config reads as empty and gives "0".
     */
    public final String getDefaultPerformanceFlag() {
        return "1".equals(getPerformanceModeFlag()) &&
                "High".equalsIgnoreCase(SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_DEF_PERFORMANCE_MODE", "")) ? "1" : "0";
    }

    public final String getDataServiceDisabledFlag() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLE_DATA_SERVICE", false) ? "1" : "0";
    }

    /**
     * Only presence matters: any non-empty config string gives "1", whatever it says.
     */
    public final String getDynResolutionFlag() {
        return TextUtils.isEmpty(SemFloatingFeature.getInstance()
                .getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_DYN_RESOLUTION_CONTROL")) ? "0" : "1";
    }

    /**
     * Gives "1" when the carrier feature string contains "-preferrednetworkmode"; this result is
     * stored as disable.5gOptionInPsm.
     */
    public final String getMobileNetworkMenuFlag() {
        return SemCarrierFeature.getInstance().getString(0,
                "CarrierFeature_VoiceCall_ConfigOpStyleMobileNetworkSettingMenu", "",
                false).contains("-preferrednetworkmode") ? "1" : "0";
    }

    public final String getRiskControlFlag() {
        return getSubFeatureFlag("riskcontrol");
    }

    /**
     * Compares SepGlobalCompat.getMyUserId with SepGlobalCompat.getZero; isAppLockRemoved,
     * isWirelessTxShared and getPerformanceModeFlag all depend on this result.
     */
    public final String getOwnerFlag() {
        return SepGlobalCompat.getMyUserId() == SepGlobalCompat.getZero() ? "1" : "0";
    }

    public final String getRemoveLauncherIconFlag() {
        return "1";
    }

    public final String getAppRestoreFlag() {
        return BuildInfo.getPlatformInt() >= 150500 ? "1" : "0";
    }

    public final String getDeveloperFlag() {
        return Build.TYPE.equals("eng") || Build.TYPE.equals("userdebug") ? "1" : "0";
    }

    public final String getTabletFlag() {
        // Substring match on the build characteristics property; a null value gives "0".
        String systemCharacteristics = SemSystemProperties.get("ro.build.characteristics");
        return systemCharacteristics != null &&
                systemCharacteristics.contains("tablet") ? "1" : "0";
    }

    public final String getWelnetixFlag() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_WELNETIX") ? "1" : "0";
    }

    public void initSystemProperties() {
        // Measures CPU time of the calling thread, not wall-clock time, so time spent blocked in
        // property or feature reads is not counted in the logged figure.
        long startInit = SystemClock.currentThreadTimeMillis();
        // System.setProperty affects only this process; the values are gone after a restart and
        // must be written before anything reads them through isSystemPropertySet.
        System.setProperty("battery.powerplanning", getPowerPlanningFlag());
        System.setProperty("battery.powerplanning.reserve", getReserveFlag());
        System.setProperty("battery.powerplanning.extend", getMileageFlag());
        System.setProperty("battery.powerplanning.forwardcalls", getZeroForwardFlag());
        System.setProperty("battery.powerplanning.downloadable", getDownloadablePowerFlag());
        System.setProperty("is.disabled.network", getDataServiceDisabledFlag());
        System.setProperty("screen.res.changable", getDynResolutionFlag());
        System.setProperty("screen.res.tablet", getTabletFlag());
        System.setProperty("setting.performance.mode", getPerformanceModeFlag());
        System.setProperty("setting.performance.mode.defhigh", getDefaultPerformanceFlag());
        System.setProperty("user.owner", getOwnerFlag());
        System.setProperty("user.developer", getDeveloperFlag());
        System.setProperty("welneTix", getWelnetixFlag());
        System.setProperty("remove.applock", isAppLockRemoved() ? "1" : "0");
        System.setProperty("power.ufast.wireless", isWirelessNightModeSupported() ? "1" : "0");
        System.setProperty("paymentsafety", getSubFeatureFlag("paymentsafety"));
        System.setProperty("power.ufast.wireless", isWirelessNightModeSupported() ? "1" : "0");
        System.setProperty("power.share.wirless", isWirelessTxShared() ? "1" : "0");
        System.setProperty("trafficmanager_auto", getSubFeatureFlag("trafficmanager_auto"));
        System.setProperty("riskcontrol", getRiskControlFlag());
        System.setProperty("newdataplan", isNewDataPlanSupported() ? "1" : "0");
        System.setProperty("support.dortabex0", getDortabex0Flag());
        System.setProperty("support.iaft", getIaftFlag());
        System.setProperty("remove.launcherIcon", getRemoveLauncherIconFlag());
        System.setProperty("disable.5gOptionInPsm", getMobileNetworkMenuFlag());
        System.setProperty("support.newPsm", getPsmSupportFlag());
        System.setProperty("support.newSollaTraSettings", BuildInfo.getPlatformInt() >= 150100 ? "1" : "0");
        System.setProperty("support.appRestore", getAppRestoreFlag());
        System.setProperty("support.battery.protection", isBatteryProtectionSupported() ? "1" : "0");
        System.setProperty("support.battery.bsoh", isBsohSupported() ? "1" : "0");
        SemLog.e("DC-Feature", "Initialization took " + (SystemClock.currentThreadTimeMillis() - startInit) + "ms");
    }
}
