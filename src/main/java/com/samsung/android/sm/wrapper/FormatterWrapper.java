package com.samsung.android.sm.wrapper;

import android.content.Context;
import android.text.format.Formatter;

/**
 * File and data sizes as text, through the framework formatter that takes unit flags
 * (4 = SI units, kB = 1000 B; 8 = IEC units, KiB = 1024 B, shown as KB/MB/GB).
 */
public class FormatterWrapper {

    public static String formatFileSize(Context context, long sizeBytes, int flags) {
        return Formatter.formatFileSize(context, sizeBytes, flags);
    }
}
