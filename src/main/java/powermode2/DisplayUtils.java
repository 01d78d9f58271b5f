/*
 * Answers display capability questions from device features: foldable display type, maximum 60 Hz
 * high-speed refresh support, an installed gallery and photo HDR support.
 * isMaxHs60RefreshRateSupported uses getDisplayDeviceType to choose between the sub display's
 * feature keys (type 1) and the main display's. isPhotoHdrSupported needs isGalleryInstalled plus
 * a platform level and a framework flag.
 */
package powermode2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.util.SemLog;

import app.util5.BuildSDKVersionUtil;
import app.util5.DeviceInfoUtils;

public abstract class DisplayUtils {
    public static String galleryPackage = "com.sec.android.gallery3d";

    public static int getDisplayDeviceType(Context context) {
        if (!DeviceInfoUtils.isFoldableOrFold()) {
            return -1;
        }
        // Stock Configuration has no display device type; the main display (0) is assumed.
        int displayDeviceType = 0;
        SemLog.d("DC.DisplayUtils", "displayDeviceType : " + displayDeviceType);
        if (displayDeviceType != 0) {
            // A type of 5 maps to 1, which the refresh rate check treats as the sub display; any
            // other non-zero type maps to -1.
            return displayDeviceType != 5 ? -1 : 1;
        }
        return 0;
    }

    public static boolean isGalleryInstalled(Context context) {
        try {
            // getPackageInfo throws when the package is absent, and any exception here is read as
            // not installed.
            context.getPackageManager().getPackageInfo(galleryPackage, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMaxHs60RefreshRateSupported(Context context) {
        boolean isSupportMaxHS60RefreshRate;
        if (DisplayUtils.getDisplayDeviceType(context) == 1) {
            // Support needs a high frame rate mode of 2 or more and an empty supported refresh
            // rate string for the same display.
            if (SemFloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_LCD_CONFIG_SUB_HFR_MODE") >= 2
                    && "".equals(SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_LCD_CONFIG_SUB_HFR_SUPPORTED_REFRESH_RATE_NS"))) {
                isSupportMaxHS60RefreshRate = true;
            } else {
                isSupportMaxHS60RefreshRate = false;
            }
        } else if (SemFloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_LCD_CONFIG_HFR_MODE") >= 2
                && "".equals(SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_LCD_CONFIG_HFR_SUPPORTED_REFRESH_RATE_NS"))) {
            isSupportMaxHS60RefreshRate = true;
        } else {
            isSupportMaxHS60RefreshRate = false;
        }

        Log.i("DC.DisplayUtils", "isSupportMaxHS60RefreshRate:" + isSupportMaxHS60RefreshRate);
        return isSupportMaxHS60RefreshRate;
    }

    public static boolean isPhotoHdrSupported(Context context) {
        boolean isSupportedFw = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_MMFW_SUPPORT_PHOTOHDR");
        // Short-circuit order skips the package lookup when the platform check fails; the
        // framework flag has already been read either way.
        return BuildSDKVersionUtil.isSemPlatformAtLeast150100() && isGalleryInstalled(context) && isSupportedFw;
    }
}
