/*
 * Static helpers for the memory screen. Two methods write status log entries through SaLogger: one
 * logs the count of background running apps, the other logs the expand size from PrisaVelUtils.
 * The rest build display strings, either by formatting sizes or by filling string resources.
 * updateStatusItems runs both log writes in turn.
 */
package app.ram;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sm_cn.R;

import app.util5.FileSizeFormatter;
import app.background.BackgroundRunningAppFactory;
import app.logging4.SaLogger;

public abstract class MemoryStatusUtils {
    public static void updateBgAppsCount(Context context) {
        int count = new BackgroundRunningAppFactory(context, false).getRunningApps(1001).size();
        SaLogger.insertStatusLog(context.getString(R.string.statusID_MemoryMainItem_BGApps_Count), String.valueOf(count));
    }

    public static void updateJalriLorOption(Context context) {
        int state = PrisaVelUtils.getExpandSize(context);
        SaLogger.insertStatusLog(context.getString(R.string.statusID_MemoryJalriLorItem_Options), String.valueOf(state));
    }

    public static String getAppDataSizeText(Context context, long appDataSize) {
        // The incoming size is multiplied by 1024 before formatting, so a value of 2048 reaches
        // the formatter as 2097152.
        String appDataSizeStr =  FileSizeFormatter.formatSizeDefault(context, appDataSize * 1024);
        StringBuilder contentDescription = new StringBuilder();
        if (!TextUtils.isEmpty(appDataSizeStr)) {
            contentDescription.append(appDataSizeStr);
        }
        // Uses the processing text when the formatter returned null or an empty string.
        if (contentDescription.length() == 0) {
            contentDescription.append(context.getString(R.string.processing_sync_app_data));
        }
        return contentDescription.toString();
    }

    public static String formatSizeText(Context context, int strId, long size) {
        // A resource id of zero or below returns an empty string without any lookup; otherwise the
        // size is scaled by 1024 and the second format argument is empty.
        if (strId > 0) {
            return context.getString(strId, FileSizeFormatter.formatSizeDefault(context, size * 1024), "");
        } else {
            return "";
        }
    }

    public static String formatText(Context context, String text, int strId) {
        // The second format argument is always empty, for resources that take two arguments.
        return context.getString(strId, text, "");
    }

   public static String formatTwoArgText(Context context, String argText1, String argText2, int strId) {
       return context.getString(strId, argText1, argText2);
   }

    public static void updateStatusItems(Context context) {
        updateBgAppsCount(context);
        updateJalriLorOption(context);
    }
}
