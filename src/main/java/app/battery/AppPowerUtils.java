/*
 * Reads power-management flags from system properties: the MARs version, as a float, and the IBS
 * enable flag. Deep sleep counts as supported when the version is at least sMinSupportMarsVer.
 */
package app.battery;

import android.os.SemSystemProperties;

import com.samsung.android.util.SemLog;

public abstract class AppPowerUtils {
    private static final String TAG = "AppPowerUtils";

    /**
     * Public and mutable, so changing it moves the threshold that isDeepSleepSupported compares
     * against.
     */
    public static float sMinSupportMarsVer = 5.1f;

    public static float getMarsVersion() {
        float marsVer;
        // A value that is not a number gives 0.0, which is below 5.1, so isDeepSleepSupported
        // returns false.
        String semVer = SemSystemProperties.get("sys.config.mars_version", "0.00");
        try {
            marsVer = Float.parseFloat(semVer);
            SemLog.i(TAG, "MARs ver : " + marsVer + ", available : " + false);
        } catch (NumberFormatException ex) {
            SemLog.i(TAG, "supportManualDeepSleep is not available by prop");
            marsVer = 0.0f;
        }
        return marsVer;
    }

    public static boolean isMarsVersionAtLeast(float version) {
        return getMarsVersion() >= version;
    }

    public static boolean isIbsEnabled() {
        // Boolean.parseBoolean returns true only for "true", ignoring case; any other value gives
        // false.
        return Boolean.parseBoolean(SemSystemProperties.get("sys.config.ibs.enable"));
    }

    public static boolean isDeepSleepSupported() {
        return isMarsVersionAtLeast(sMinSupportMarsVer);
    }
}
