package app.util6;

import android.os.Build;

/**
 * Static readers of Build.VERSION values, read on each call without caching.
 */
public abstract class BuildInfo {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getFirstSdkInt() {
        return Build.VERSION.SEM_FIRST_SDK_INT;
    }

    public static int getPlatformInt() {
        return Build.VERSION.SEM_PLATFORM_INT;
    }
}
