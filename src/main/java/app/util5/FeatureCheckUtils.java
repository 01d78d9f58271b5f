package app.util5;

import android.content.Context;

import melvotia.MelvoTiaHelper;

public abstract class FeatureCheckUtils {
    /**
     * Reports whether MelvoTiaHelper is supported, whatever the method name says.
     */
    public static boolean isAppInstalled(Context ctx) {
        return new MelvoTiaHelper().isSupported(ctx);
    }

    /**
     * Both perf-mode checks rest on the same version condition.
     */
    public static boolean isPerfModeEnabled() {
        return BuildSDKVersionUtil.isOverTOs();
    }

    public static boolean isPerfModeSupported() {
        return BuildSDKVersionUtil.isOverTOs();
    }
}
