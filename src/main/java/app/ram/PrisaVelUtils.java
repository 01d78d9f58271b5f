/*
 * Reads and writes the RAM expand settings: the current size and its list of choices live in
 * global settings, and a previous size lives in system settings. The read helpers turn the stored
 * size into labels and yes/no checks. An unset size reads as 0, which counts as off. The list only
 * counts as present when it splits into at least two entries.
 */
package app.ram;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Locale;

import app.util5.BuildSDKVersionUtil;

public abstract class PrisaVelUtils {
    public static int getPreviousExpandSize(Context context) {
        // Returns 4096 when the system setting has never been written.
        return Settings.System.getInt(context.getContentResolver(), "previous_ram_expand_size", 4096);
    }

    public static String[] getExpandSizeList(Context context) {
        String expand_size_list = Settings.Global.getString(context.getContentResolver(), "ram_expand_size_list");

        // A value with no comma is rejected, so a lone size such as "4096" gives null.
        if (expand_size_list == null || TextUtils.isEmpty(expand_size_list) || !expand_size_list.contains(",")) {
            Log.e("RAM.PrisaVelUtils", "error in getGlobalSettingsStringValue with this settingsValueString :" + expand_size_list);
            return null;
        }

        String[] expand_size_array = expand_size_list.split(",");

        // Splitting drops trailing empty pieces, so "4096," yields one entry and "," yields none;
        // both end as null below.
        if (expand_size_array.length > 1) {
            return expand_size_array;
        }

        Log.e("RAM.PrisaVelUtils", "error in getGlobalSettingsStringValue with size 0 :" + expand_size_list);

        return null;
    }

    public static int getExpandSize(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "ram_expand_size", 0);
    }

    public static String getExpandSizeText(Context context) {
        int value = getExpandSize(context);

        // Below 1024 the raw value goes into the MB string. Otherwise it is divided by 1024 with
        // integer division, so 1536 shows as 1 in the GB string.
        return value < 1024?
                context.getString(R.string.ram_plus_virtual_memory_mb, String.format(Locale.getDefault(), "%d", value)) :
                context.getString(R.string.ram_plus_virtual_memory_gb, String.format(Locale.getDefault(), "%d", (value / 1024)));
    }

    public static String getExpandSizeLabel(Context context) {
        int value = getExpandSize(context);

        // Zero gets the off text rather than a size.
        if (value == 0) {
            return context.getString(R.string.off);
        }

        return value >= 1024?
                context.getString(R.string.string_gb, String.format(Locale.getDefault(), "%d", (value / 1024))) :
                context.getString(R.string.string_mb, String.format(Locale.getDefault(), "%d", value));
    }

    public static boolean isExpandEnabled(Context context) {
        return (getExpandSize(context) > 0);
    }

    public static boolean hasExpandSizeList(Context context) {
        return (getExpandSizeList(context) != null);
    }

    public static boolean isExpandSupported(Context context) {
        // Requires both a usable size list and a passing SDK check.
        return (getExpandSizeList(context) != null && BuildSDKVersionUtil.isOverTOs());
    }

    public static void setPreviousExpandSize(Context context, int value) {
        // A failed write is only logged, while setExpandSize lets any exception reach its caller.
        try {
            Settings.System.putInt(context.getContentResolver(), "previous_ram_expand_size", value);
        } catch (Exception e) {
            SemLog.e("RAM.PrisaVelUtils", "Failed to set PREVIOUS_RAM_EXPAND_SIZE", e);
        }
    }

    public static void setExpandSize(Context context, int value) {
        Settings.Global.putInt(context.getContentResolver(), "ram_expand_size", value);
    }
}
