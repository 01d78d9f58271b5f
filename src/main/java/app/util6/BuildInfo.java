package app.util6;

import android.os.Build;
import android.os.SystemProperties;

/**
 * Static readers of Build.VERSION values, read on each call without caching.
 */
public abstract class BuildInfo {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getFirstSdkInt() {
        // AOSP keeps the first shipped SDK level in this property instead of a Build field.
        return SystemProperties.getInt("ro.product.first_api_level", Build.VERSION.SDK_INT);
    }

    public static int getPlatformInt() {
        // The vendor platform version ("ro.build.version.sep"); 0 on a device without one.
        return SystemProperties.getInt("ro.build.version.sep", 0);
    }
}
