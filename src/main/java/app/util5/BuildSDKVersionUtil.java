/*
 * Answers OS-version questions from BuildInfo's platform number, current SDK level and
 * first-shipped SDK level, logging the values it read each time. The Q and R checks use the first
 * SDK level, so they describe the release a device launched with and stay fixed after OS updates.
 * The S, T and U checks use the current SDK level instead.
 */
package app.util5;

import android.util.Log;

import app.util6.BuildInfo;

public abstract class BuildSDKVersionUtil {
    public static boolean isSemPlatformAtLeast150100() {
        int platformVersion = BuildInfo.getPlatformInt();
        Log.i("BuildSDKVersionUtil", "Build.VERSION.SEM_PLATFORM_INT = " + platformVersion);
        return platformVersion >= 150100;
    }

    public static boolean isSemPlatformAtLeast150500() {
        int platformVersion = BuildInfo.getPlatformInt();
        Log.i("BuildSDKVersionUtil", "Build.VERSION.SEM_PLATFORM_INT = " + platformVersion);
        return platformVersion >= 150500;
    }

    public static boolean isOverQOs() {
        // The current SDK level is only logged here; the answer depends on the first SDK level
        // alone.
        int sdkVersion = BuildInfo.getSdkInt();
        int firstSdkVersion = BuildInfo.getFirstSdkInt();
        Log.i("BuildSDKVersionUtil", "Build.VERSION.SDK_INT = " + sdkVersion + ", Build.VERSION.SEM_FIRST_SDK_INT = " + firstSdkVersion);
        if (firstSdkVersion >= 29) {
            Log.i("BuildSDKVersionUtil", "This model is Over Q OS models !!");
            return true;
        }
        return false;
    }

    public static boolean isOverSOs() {
        int sdkVersion = BuildInfo.getSdkInt();
        int firstSdkVersion = BuildInfo.getFirstSdkInt();
        Log.i("BuildSDKVersionUtil", "Build.VERSION.SDK_INT = " + sdkVersion + ", Build.VERSION.SEM_FIRST_SDK_INT = " + firstSdkVersion);
        // Greater than 30 means SDK 31 or newer; the T and U checks below use 32 and 33 the same
        // way.
        if (sdkVersion > 30) {
            Log.i("BuildSDKVersionUtil", "This model is Over S OS models !!");
            return true;
        }
        return false;
    }

    public static boolean isOverTOs() {
        int sdkVersion = BuildInfo.getSdkInt();
        Log.i("BuildSDKVersionUtil", "Build.VERSION.SDK_INT = " + sdkVersion);
        if (sdkVersion > 32) {
            Log.i("BuildSDKVersionUtil", "This model is Over T OS models !!");
            return true;
        }
        return false;
    }

    public static boolean isOverUOs() {
        int sdkVersion = BuildInfo.getSdkInt();
        Log.i("BuildSDKVersionUtil", "Build.VERSION.SDK_INT = " + sdkVersion);
        if (sdkVersion > 33) {
            Log.i("BuildSDKVersionUtil", "This model is Over U OS models !!");
            return true;
        }
        return false;
    }

    public static boolean isQOsUpgrade() {
        int sdkVersion = BuildInfo.getSdkInt();
        int firstSdkVersion = BuildInfo.getFirstSdkInt();
        Log.i("BuildSDKVersionUtil", "Build.VERSION.SDK_INT = " + sdkVersion + ", Build.VERSION.SEM_FIRST_SDK_INT = " + firstSdkVersion);
        // This is the exact complement of isOverQOs: a device launched below SDK 29 counts as an
        // upgrade even if it now runs a newer release.
        if (firstSdkVersion < 29) {
            Log.i("BuildSDKVersionUtil", "This model is Q OS upgrade models !!");
            return true;
        }
        return false;
    }

    public static boolean isROsUpgrade() {
        int sdkVersion = BuildInfo.getSdkInt();
        int firstSdkVersion = BuildInfo.getFirstSdkInt();
        Log.i("BuildSDKVersionUtil", "Build.VERSION.SDK_INT = " + sdkVersion + ", Build.VERSION.SEM_FIRST_SDK_INT = " + firstSdkVersion);
        // Same test with SDK 30 as the cut, so every device that isQOsUpgrade accepts is accepted
        // here too.
        if (firstSdkVersion < 30) {
            Log.i("BuildSDKVersionUtil", "This model is R OS Upgrade models !!");
            return true;
        }
        return false;
    }
}
