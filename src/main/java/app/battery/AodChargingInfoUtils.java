/*
 * Reads and writes the "charging_info_always" system setting that controls whether charging
 * information is shown, and reports related device capabilities. When the setting has no value,
 * getChargingInfoAlways takes the value from a clock pack content provider and stores it back into
 * the setting. isChargingInfoAlways, isChargingInfoSupported and updateChargingInfoStatus all go
 * through getChargingInfoAlways, so any of them can trigger that provider query and write-back.
 */
package app.battery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;

import java.io.File;

public abstract class AodChargingInfoUtils {
    private static final String TAG = "AodChargingInfoUtils";

    /**
     * Values this code tests for: 1 means "always" (isChargingInfoAlways), -1 means unsupported
     * (isChargingInfoSupported), and 2 is the read default that marks the setting as absent.
     */
    private static final String SETTINGS_KEY_CHARGING_INFO_ALWAYS = "charging_info_always";

    /**
     * Joined with CLOCK_PACK_PROVIDER_URI_CHARGING_INFO to form the single provider URI queried in
     * getChargingInfoAlways.
     */
    private static final String SETTINGS_AUTHORITY_CLOCK_PACK = "content://com.samsung.android.app.clockpack.provider";

    private static final String CLOCK_PACK_PROVIDER_URI_CHARGING_INFO = "/clock_pack_settings/charging_info_always_enabled";

    private static final String FEATURE_FRAMEWORK_CONFIG_AOD_ITEM_FF = "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM";

    private static final String FEATURE_AOD_VERSION = "aodversion";

    public static Uri getChargingInfoUri() {
        return Settings.System.getUriFor(SETTINGS_KEY_CHARGING_INFO_ALWAYS);
    }

    /**
     * If the provider returns a row, its first column becomes the result and is persisted, so
     * later calls read the setting directly. A null cursor or zero rows leaves the result at 2.
     * Only UnsupportedOperationException is caught; other query failures reach the caller.
     */
    public static int getChargingInfoAlways(Context context) {
        int chargingInfoAlways = Settings.System.getInt(context.getContentResolver(), SETTINGS_KEY_CHARGING_INFO_ALWAYS, 2);
        SemLog.d(TAG, "getChargingInfoAlways = " + chargingInfoAlways);
        // 2 is the default when the setting is missing; take the initial value from the clock pack provider
        if (chargingInfoAlways == 2) {
            try {
                Cursor cursor = context.getContentResolver().query(Uri.parse(SETTINGS_AUTHORITY_CLOCK_PACK + CLOCK_PACK_PROVIDER_URI_CHARGING_INFO), null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            chargingInfoAlways = cursor.getInt(0);
                            setChargingInfoAlways(context, chargingInfoAlways);
                            SemLog.d(TAG, "Show_charging_infomation Set First chargingInfoAlways: " + chargingInfoAlways);
                        }
                    } catch (Throwable e) {
                        try {
                            cursor.close();
                        } catch (Throwable e1) {
                            e.addSuppressed(e1);
                        }
                        throw e;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        return chargingInfoAlways;
    }

    /**
     * True only when the floating feature string contains "aodversion" anywhere in it.
     */
    public static boolean isAodItemSupported() {
        return SemFloatingFeature.getInstance()
                .getString(FEATURE_FRAMEWORK_CONFIG_AOD_ITEM_FF)
                .contains(FEATURE_AOD_VERSION);
    }

    public static boolean isChargingInfoAlways(Context context) {
        return getChargingInfoAlways(context) == 1;
    }

    public static boolean isChargingInfoSupported(Context context) {
        // The absent marker 2 counts as supported here, so only an explicit -1 disables the
        // feature.
        return getChargingInfoAlways(context) != -1;
    }

    public static boolean isTimeToFullAvailable() {
        // Only checks that the sysfs node exists; its contents are not read.
        return new File("/sys/class/power_supply/battery/time_to_full_now").exists();
    }

    /**
     * Logs "1" or "0". The second read, through isChargingInfoAlways, normally sees the value the
     * first read stored, so the provider is queried again only if it returned no row the first
     * time.
     */
    public static void updateChargingInfoStatus(Context context) {
        if (isChargingInfoSupported(context)) {
            SaLogger.insertStatusLog(
                    context.getString(R.string.statusID_MoreBatterySettings_ShowChargingInformation),
                    isChargingInfoAlways(context) ? "1" : "0");
        }
    }

    /**
     * Failures are logged and swallowed, so callers cannot tell whether the write took effect.
     */
    public static void setChargingInfoAlways(Context context, int enable) {
        try {
            Settings.System.putInt(context.getContentResolver(), SETTINGS_KEY_CHARGING_INFO_ALWAYS, enable);
            SemLog.d(TAG, "setChargingInfoAlways : " + enable);
        } catch (Exception e) {
            SemLog.e(TAG, "Failed to set SETTINGS_KEY_CHARGING_INFO_ALWAYS", e);
        }
    }
}
