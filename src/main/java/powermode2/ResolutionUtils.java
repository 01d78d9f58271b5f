/*
 * Derives the current resolution tier and whether the built-in displays offer a high resolution
 * with a refresh rate above 60 Hz. getResolutionLevel reads the forced display size setting and
 * falls back to the user display size from SemWindowManager. isHighestResolution compares its
 * result with tier 2.
 */
package powermode2;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.samsung.android.util.SemLog;
import com.samsung.android.view.SemWindowManager;

import app.util6.PlatformCompat;

public abstract class ResolutionUtils {
    public static boolean isHighestResolution(Context context) {
        return getResolutionLevel(context) == 2;
    }

    public static boolean isHighResHighRefreshSupported(Context context) {
        boolean isSupported = false;
        Display[] displays = ((DisplayManager) context.getSystemService("display")).getDisplays("com.samsung.android.hardware.display.category.BUILTIN");
        for (Display display : displays) {
            Display.Mode[] modes = PlatformCompat.getSupportedModes(display);
            if (modes == null) {
                SemLog.d("ResolutionUtils", "getSupportedModes is null");
            } else {
                SemLog.d("ResolutionUtils", "Display.Mode.size() : " + modes.length);
                for (Display.Mode mode : modes) {
                    SemLog.d("ResolutionUtils",
                            "getPhysicalWidth : " + mode.getPhysicalWidth() + ", item.getRefreshRate(): " + mode.getRefreshRate());
                    // The refresh rate is truncated to int before the comparison, so 120.0 passes
                    // and 60.5 (read as 60) fails. Scanning continues over all displays and modes
                    // after a match, only logging them.
                    if (mode.getPhysicalWidth() >= 1440 && (int) mode.getRefreshRate() > 60) {
                        isSupported = true;
                    }
                }
            }
        }
        return isSupported;
    }

    public static int getResolutionLevel(Context context) {
        String settingsValue = Settings.Global.getString(context.getContentResolver(), "display_size_forced");
        if (settingsValue == null) {
            SemLog.i("ResolutionUtils", "settingsValue is null ");
        } else {
            SemLog.i("ResolutionUtils", "settingsValue : " + settingsValue);
        }
        int currentWidth;

        if (settingsValue != null && !TextUtils.isEmpty(settingsValue) && settingsValue.contains(",")) {
            // The width is the part before the first comma, so "1080,2340" gives 1080; a
            // non-numeric part makes parseInt throw NumberFormatException, which is not caught
            // here.
            String currentWidthString = settingsValue.split(",")[0].trim();
            currentWidth = Integer.parseInt(currentWidthString);
        } else {
            Log.e("ResolutionUtils", "DISPLAY_SIZE_FORCED is null or empty. Get resolution using getUserDisplaySize()");
            Point userDisplaySize = new Point();
            SemWindowManager windowManager = SemWindowManager.getInstance();
            if (windowManager != null) {
                windowManager.getUserDisplaySize(userDisplaySize);
                currentWidth = userDisplaySize.x;
            } else {
                // Without a window manager the width is 0, which yields level 0.
                currentWidth = 0;
            }
        }
        SemLog.i("ResolutionUtils", "current Width : " + currentWidth);

        // 2: WQHD or higher, 1: FHD, 0: lower
        if (currentWidth >= 1440) {
            return 2;
        } else if (currentWidth > 720 && currentWidth <= 1080) {
            return 1;
        } else {
            return 0;
        }
    }
}
