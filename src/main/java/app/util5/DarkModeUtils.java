package app.util5;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

/**
 * Night mode, orientation, direction and size helpers, all read from the current configuration.
 * The dp conversions without a context use the system display metrics.
 */
public final class DarkModeUtils {

    private DarkModeUtils() {
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    public static boolean isDarkModeEnabled(Context context) {
        return isNightMode(context);
    }

    /** The platform has a system dark theme from Android 10 on, which is every version this app runs on. */
    public static boolean isDarkModeSupported(Context context) {
        return context != null;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isHorizontal(Context context) {
        return isLandscape(context);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** A screen whose smallest width is at least 600dp (tablets and unfolded foldables). */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int toDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
