/*
 * Answers stateless device-identity and device-state queries from three sources: vendor floating
 * features, system properties and platform services (telephony, connectivity, audio, power).
 * Several checks are built from others. isTabletOrFoldModel feeds isTabletDevice, and
 * isEmbeddedSimDisabled combines a feature flag, isWifiOnlyDevice and a sales-code check from
 * LocaleUtils. isSpecialDevice ORs the demo, LDU and product-code checks. SIM queries read the
 * active subscription list or the default SIM operator string. No state is kept between calls, so
 * the methods can be called in any order.
 */
package app.util5;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.PowerManager;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.feature.SemCarrierFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;
import app.util6.SepLocalCompat;

public abstract class DeviceInfoUtils {
    public static boolean isTabletDevice() {
        return isTabletOrFoldModel();
    }

    public static boolean isLargeScreenSubDisplay() {
        // Matches when the sub-display policy string contains "LARGESCREEN" anywhere in it.
        return SemFloatingFeature.getInstance().getString(
                "SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY")
                .contains("LARGESCREEN");
    }

    public static boolean isWirelessTxSupported(Context context) {
        // Both the floating feature and the "user.owner" property must hold.
        return SemFloatingFeature.getInstance()
                .getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_TX") &&
                DeviceFeatures.isSystemPropertySet("user.owner");
    }

    public static boolean isEmbeddedSimDisabled() {
        // True only when the eSIM feature flag is off, the device is not Wi-Fi only, and the sales
        // code is outside the special carrier list.
        return !SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SETTINGS_SUPPORT_SECURITY_EMBEDEDSIMCARD")
                && !isWifiOnlyDevice()
                && LocaleUtils.isNotSpecialCarrier();
    }

    public static boolean isTabletOrFoldModel() {
        // A tablet-resolution property or the fold feature qualifies. The flip feature alone does
        // not, because isFoldType reads only the fold flag.
        return DeviceFeatures.isSystemPropertySet("screen.res.tablet") || isFoldType();
    }

    public static boolean isTabletResolution() {
        return DeviceFeatures.isSystemPropertySet("screen.res.tablet");
    }

    public static boolean isF2qDevice() {
        // The check is reversed from a usual contains: the literal must contain the property
        // value. So a product name or vendor device of exactly "f2q" matches, while "f2qxx" does
        // not. The other model checks below that test a literal against these properties work the
        // same way.
        return "f2q".contains(SemSystemProperties.get("ro.product.name")) || "f2q".contains(SemSystemProperties.get("ro.product.vendor.device"));
    }

    public static boolean isFlipFoldable() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP");
    }

    public static boolean isVictoryDevice() {
        return "victory".contains(SemSystemProperties.get("ro.product.name")) || "victory".contains(SemSystemProperties.get("ro.product.vendor.device"));
    }

    public static boolean isWifiOnlyDevice() {
        try {
            // Both properties are trimmed first. The defaults "unknown" and "no" do not occur
            // inside "wifi-only" or "yes", so an unset property gives false.
            return "wifi-only".contains(SemSystemProperties.get("ro.carrier", "unknown").trim())
                    || "yes".contains(SemSystemProperties.get("ro.radio.noril", "no").trim());
        } catch (NoClassDefFoundError | NullPointerException unused) {
            return false;
        }
    }

    public static String getCodeVersion() {
        String codeVer = SemSystemProperties.get("ril.approved_codever", "none");
        // The approved code version wins. The "none" default falls back to the PDA build property,
        // and then to "Unknown".
        if (!"none".equals(codeVer)) {
            return codeVer;
        }
        return SemSystemProperties.get("ro.build.PDA", "Unknown");
    }

    public static List getCarrierIds(Context context) {
        // The list is raw and holds one Integer per active subscription, in list order, with
        // duplicates kept. A null subscription list gives an empty list.
        List carrierIds = new ArrayList();
        List<SubscriptionInfo> activeSubscriptionInfoList = SmSubscriptionManager.getInstance(context).getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList != null) {
            for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                int phoneId = subscriptionInfo.getSimSlotIndex();
                int carrierId = SemCarrierFeature.getInstance().getCarrierId(phoneId, false);
                SemLog.d("DeviceInfoUtils", "carrierId:" + carrierId);
                carrierIds.add(Integer.valueOf(carrierId));
            }
        }
        return carrierIds;
    }

    public static String getMcc(Context context) {
        String networkOperator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
        SemLog.i("DeviceInfoUtils", "getMcc - networkOperator" + networkOperator);
        // The first three characters are the MCC. For example, "12345" gives "123". A null or
        // too-short operator string gives "".
        if (networkOperator == null || networkOperator.length() < 3) {
            networkOperator = "";
        } else if (networkOperator.length() != 3) {
            networkOperator = networkOperator.substring(0, 3);
        }
        return networkOperator;
    }

    public static String getMnc(Context context) {
        String networkOperator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
        SemLog.i("DeviceInfoUtils", "getMnc - networkOperator" + networkOperator);
        // Everything after the first three characters is the MNC. For example, "12345" gives "45".
        // A string of three characters or fewer gives "".
        if (networkOperator == null || networkOperator.length() <= 3) {
            networkOperator = "";
        } else {
            networkOperator = networkOperator.substring(3);
        }
        return networkOperator;
    }

    public static boolean hasDomesticCarrierSim(Context context) {
        List<SubscriptionInfo> simInfoList = SmSubscriptionManager.getInstance(context).getActiveSubscriptionInfoList();
        if (simInfoList == null) {
            return false;
        }
        for (SubscriptionInfo subInfo : simInfoList) {
            int subId = subInfo.getSubscriptionId();
            Log.i("DeviceInfoUtils", " dataSubId " + subId);
            // Each subscription gets its own TelephonyManager view. The loop returns true at the
            // first SIM whose operator matches one of the five listed codes. A null list, or no
            // match, gives false.
            String mcc_mnc = ((TelephonyManager) context.getSystemService("phone")).createForSubscriptionId(subId).getSimOperator();
            Log.i("DeviceInfoUtils", mcc_mnc);
            if ("46000".equals(mcc_mnc) || "46002".equals(mcc_mnc) || "46004".equals(mcc_mnc) || "46007".equals(mcc_mnc) || "46008".equals(mcc_mnc)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAudioActive(Context context) {
        AudioManager am = (AudioManager) context.getSystemService("audio");
        // every source is queried, not short-circuited
        boolean isVoiceCallActive = SepLocalCompat.isVoiceCallActive(context, Boolean.FALSE);
        boolean isMusicActive = am.isMusicActive();
        boolean isFmRadioActive = SepLocalCompat.isFmRadioActive(context, Boolean.FALSE);
        boolean isRecordActive = SepGlobalCompat.isRecordActive(context, Boolean.FALSE);
        boolean isSoundActive = isVoiceCallActive || isMusicActive || isFmRadioActive || isRecordActive;
        return isSoundActive;
    }

    public static boolean isB2qDevice() {
        return "b2q".contains(SemSystemProperties.get("ro.product.name")) || "b2q".contains(SemSystemProperties.get("ro.product.vendor.device"));
    }

    public static boolean isB4qDevice() {
        return "b4q".contains(SemSystemProperties.get("ro.product.name")) || "b4q".contains(SemSystemProperties.get("ro.product.vendor.device"));
    }

    public static boolean isB5OrB6Device() {
        String product = SemSystemProperties.get("ro.product.name");
        String vendor = SemSystemProperties.get("ro.product.vendor.device");
        // Each of the two codes is tested against both properties, as in the other reversed model
        // checks.
        return "b5q".contains(product) || "b5q".contains(vendor) || "b6q".contains(product) || "b6q".contains(vendor);
    }

    public static boolean isBloomDevice() {
        // Here the property must contain the literal, so any product or vendor name with "bloom"
        // inside it matches.
        return SemSystemProperties.get("ro.product.name").contains("bloom") || SemSystemProperties.get("ro.product.vendor.device").contains("bloom");
    }

    public static boolean isCarrier46015(Context context, int slot) {
        Log.i("DeviceInfoUtils", " dataSubId " + slot);
        // The argument is passed to createForSubscriptionId, so it is used as a subscription id.
        String mcc_mnc = ((TelephonyManager) context.getSystemService("phone")).createForSubscriptionId(slot).getSimOperator();
        Log.i("DeviceInfoUtils", mcc_mnc);
        if ("46015".equals(mcc_mnc)) {
            return true;
        }
        return false;
    }

    /**
     * Requires NET_CAPABILITY_INTERNET on the active network. No active network, or null
     * capabilities, counts as disconnected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkCapabilities activeNwCaps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (activeNwCaps == null || !activeNwCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            SemLog.d("DeviceInfoUtils", "Network isn't connected");
            return false;
        }
        SemLog.d("DeviceInfoUtils", "Network connection [capabilities]" + activeNwCaps);
        return true;
    }

    public static boolean isE4qDevice() {
        return "e4q".contains(SemSystemProperties.get("ro.product.name")) || "e4q".contains(SemSystemProperties.get("ro.product.vendor.device"));
    }

    public static boolean isE5OrE6Device() {
        String product = SemSystemProperties.get("ro.product.name");
        String vendor = SemSystemProperties.get("ro.product.vendor.device");
        return "e5q".contains(product) || "e5q".contains(vendor) || "e6q".contains(product) || "e6q".contains(vendor);
    }

    public static boolean isFoldableOrFold() {
        // Either foldable feature flag qualifies.
        return isFlipFoldable() || isFoldType();
    }

    public static boolean isPrimaryDisplay(Context context) {
        // A null context gives false. For any other context the type stays 0, so the result is
        // true.
        if (context == null) {
            return false;
        }
        // AOSP's Configuration names no display device type: there is only the main display (0).
        int semDisplayDeviceType = 0;
        SemLog.d("DeviceInfoUtils", "semDisplayDeviceType = " + semDisplayDeviceType);
        return semDisplayDeviceType == 0;
    }

    public static boolean isFoldType() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
    }

    public static boolean isProductCodeVariant() {
        // The code must have at least 11 characters, and its character at index 10 must be '8' or
        // '9'. For example, "ABCDEFGHIJ8" gives true and "ABCDEFGHIJ7" gives false. The empty
        // default fails the length check.
        String productCode = SemSystemProperties.get("ril.product_code", "");
        boolean isVariant = true;
        if (productCode == null) {
            return false;
        }
        if (productCode.length() < 11) {
            return false;
        }
        if (productCode.charAt(10) != '8' && productCode.charAt(10) != '9') {
            isVariant = false;
        }
        return isVariant;
    }

    public static boolean isScreenOff(Context context) {
        // Any non-interactive power state counts as screen off.
        return !((PowerManager) context.getSystemService("power")).isInteractive();
    }

    public static boolean isSpecialDevice(Context mContext) {
        // The checks are evaluated left to right and stop at the first true. isShopDemo also
        // returns false for a null context.
        return isLiveDemo() || isShopDemo(mContext) || LocaleUtils.isLduModel() || isProductCodeVariant();
    }

    public static boolean isLiveDemo() {
        try {
            // Either the CSC flag or the unpack floating feature marks a live demo. A
            // NullPointerException from the lookups is treated as no live demo.
            return SepGlobalCompat.getCscBoolean("CscFeature_Common_EnableLiveDemo", Boolean.FALSE) || SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_UNPACK");
        } catch (NullPointerException unused) {
            return false;
        }
    }

    /**
     * Both ringing and off-hook count as in call.
     */
    public static boolean isInCall(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isFacilityLocked(Context context) {
        // Counts as locked if the lock-state property contains "true" or the SIM state equals 2.
        return SemSystemProperties.get("gsm.facilitylock.state", "false").contains(Boolean.toString(true)) || SepLocalCompat.getSimState(context) == 2;
    }

    public static boolean isQ6qDevice() {
        return "q6q".contains(SemSystemProperties.get("ro.product.name")) || "q6q".contains(SemSystemProperties.get("ro.product.vendor.device"));
    }

    public static boolean isR8Device() {
        return "r8q".contains(SemSystemProperties.get("ro.product.name"))
                || "r8q".contains(SemSystemProperties.get("ro.product.vendor.device"))
                || "r8s".contains(SemSystemProperties.get("ro.product.name"))
                || "r8s".contains(SemSystemProperties.get("ro.product.vendor.device"));
    }

    public static boolean isShopDemo(Context mContext) {
        if (mContext == null) {
            return false;
        }
        // Only a secure setting of exactly 1 counts. An absent setting defaults to 0.
        return Settings.Secure.getInt(mContext.getContentResolver(), "shopdemo", 0) == 1;
    }
}
