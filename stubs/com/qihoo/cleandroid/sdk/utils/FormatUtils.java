/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.utils.FormatUtils (not served by any
 * registry): human-readable byte counts.
 */
package com.qihoo.cleandroid.sdk.utils;

import java.util.Locale;

public class FormatUtils {
    /** 1023 gives "1023 B", 1536 gives "1.50 KB", 5,242,880 gives "5.00 MB". */
    public static String formatTrashSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
