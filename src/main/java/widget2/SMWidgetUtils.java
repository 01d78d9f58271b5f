/*
 * Static helpers for the app's home-screen widgets. They look up widget ids for the two widget
 * provider classes in this package, choose dark or light font from the wallpaper setting and
 * background opacity, report which widget kinds exist to a status log, and start or stop the
 * widget service.
 */
package widget2;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;
import display.DisplayUtils;

public abstract class SMWidgetUtils {

    public static int[] getComplexWidgetIds(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The empty-array fallback lets callers use length without a null check.
        int[] idArr = new int[0];
        try {
            return appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), "com.samsung.android.sm.widgetapp.SMWidgetComplex"));
        } catch (IllegalStateException e) {
            Log.w("SMWidgetUtils", "error", e);
            return idArr;
        }
    }

    public static int[] getAllWidgetIds(Context context) {
        int[] complexIds = getComplexWidgetIds(context);
        int[] oneButtonIds = getOneButtonWidgetIds(context);
        // Complex ids come first, then one-button ids.
        int[] allIds = new int[complexIds.length + oneButtonIds.length];
        System.arraycopy(complexIds, 0, allIds, 0, complexIds.length);
        System.arraycopy(oneButtonIds, 0, allIds, complexIds.length, oneButtonIds.length);
        return allIds;
    }

    public static int[] getOneButtonWidgetIds(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] idArr = new int[0];
        try {
            return appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), "com.samsung.android.sm.widgetapp.SMWidgetOneButton"));
        } catch (IllegalStateException e) {
            Log.w("SMWidgetUtils", "error", e);
            return idArr;
        }
    }

    public static int percentToAlpha(int percent) {
        // Integer division truncates: 50 gives 127, 100 gives 255.
        return (percent * 255) / 100;
    }

    /**
     * bgColor 0 means dark font if the wallpaper asks for it or bgOpacity is at least 50. bgColor 1
     * means dark only if the wallpaper asks for it and bgOpacity is below 50. Any other bgColor
     * always gives dark font.
     */
    public static boolean shouldApplyDarkFont(Context context, int bgColor, int bgOpacity) {
        // Read before branching, so the setting is queried even when bgColor alone decides.
        boolean needsDarkFont = needsDarkFont(context);
        if (bgColor == 0) {
            return needsDarkFont || bgOpacity >= 50;
        } else if (bgColor != 1) {
            return true;
        } else {
            return needsDarkFont && bgOpacity < 50;
        }
    }

    public static boolean hasComplexWidget(Context context) {
        return getComplexWidgetIds(context).length > 0;
    }

    public static boolean hasAnyWidget(Context context) {
        return getAllWidgetIds(context).length > 0;
    }

    public static boolean isTablet(Context context) {
        // 600 dp width is the tablet threshold.
        return DisplayUtils.getScreenWidthDp(context) >= 600;
    }

    public static boolean isWallpaperSupported(Context context) {
        try {
            // Any exception is logged and treated as unsupported.
            return WallpaperManager.getInstance(context).isWallpaperSupported();
        } catch (Exception e) {
            Log.e("SMWidgetUtils", "WallpaperManager is not supported:" + e.toString());
            return false;
        }
    }

    public static boolean needsDarkFont(Context context) {
        // With wallpaper support the setting is read for the current user and must equal 1;
        // otherwise it is read for user 0 and any value above 0 counts.
        return isWallpaperSupported(context) ? Settings.System.getInt(context.getContentResolver(), "need_dark_font", 0) == 1 : Settings.System.getIntForUser(context.getContentResolver(), "need_dark_font", 0, 0) > 0;
    }

    public static void reportWidgetStatus(Context context) {
        try {
            boolean hasOneButtonWidget = getOneButtonWidgetIds(context).length > 0;
            boolean hasComplexWidget = getComplexWidgetIds(context).length > 0;
            SemLog.d("SMWidgetUtils", "widget status(1x1, 4x1) : (" + hasOneButtonWidget + ", " + hasComplexWidget + ")");
            // Both kinds give "4", only one-button "3", only complex "2", neither "0".
            SaLogger.insertStatusLog(context.getString(R.string.statusID_Widgets_Type), hasOneButtonWidget && hasComplexWidget ? "4" : hasOneButtonWidget ? "3" : hasComplexWidget ? "2" : "0");
        } catch (Exception e) {
            // Any failure in lookup or logging is logged here, never thrown to the caller.
            Log.w("SMWidgetUtils", "reportWidgetStatus ", e);
        }
    }

    public static void startWidgetService(Context context, String action) {
        SemLog.d("SMWidgetUtils", "start SMWidgetService");
        Intent intent = new Intent(action);
        // The explicit component targets the widget service in this package; the action tells it
        // what to do.
        intent.setComponent(new ComponentName(context, "com.samsung.android.sm.widgetapp.SMWidgetService"));
        context.getApplicationContext().startService(intent);
    }

    public static void stopWidgetService(Context context) {
        SemLog.d("SMWidgetUtils", "stop SMWidgetService");
        // An intent naming only the component is enough to stop the service.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, "com.samsung.android.sm.widgetapp.SMWidgetService"));
        context.getApplicationContext().stopService(intent);
    }
}
