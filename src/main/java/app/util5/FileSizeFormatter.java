/*
 * Turns a byte count into a localized size string by dividing a float through byte, KB, MB, GB, TB
 * and PB steps, then picking a decimal pattern. The wrappers differ in the base they pass (1000
 * when DeviceFeatures.isSupported() is true, else 1024; formatSizeDefault always 1024), in flags,
 * and in returning only the text or the whole SizeResult.
 */
package app.util5;

import android.content.Context;

import app.util6.DeviceFeatures;

import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public abstract class FileSizeFormatter {
    public static String formatFileSize(Context context, long size) {
        return FormatterWrapper.formatFileSize(context, size, DeviceFeatures.isSupported() ? 4 : 8);
    }

    public static String formatSizeDefault(Context context, long input) {
        return buildSizeResult(context, input, 1, 1024L).text;
    }

    public static String formatSizeRounded(Context context, long input) {
        return formatSizeWithFlags(context, input, 0);
    }

    public static String formatSizeWithFlags(Context context, long input, int flags) {
        return buildSizeResult(context, input, flags, DeviceFeatures.isSupported() ? 1000L : 1024L).text;
    }

    public static SizeResult getSizeResult(Context context, long input, int flags) {
        return buildSizeResult(context, input, flags, DeviceFeatures.isSupported() ? 1000L : 1024L);
    }

    /**
     * Each step runs only while the value exceeds its threshold: 900 for KB and MB, 1000 after.
     * With base 1000, 1,500,000 bytes becomes 1500 KB, then 1.5 MB, printing 1.5; with base 1024
     * it ends near 1.4305 MB, which rounding down prints as 1.43. Negative input matches no step
     * and uses the MB string.
     */
    public static SizeResult buildSizeResult(Context context, long bytes, int flags, long base) {
        SizeResult result = new SizeResult();
        DecimalFormat format = new DecimalFormat();
        float size = bytes;
        int stringResId = R.string.string_mb;
        long multiplier = 1L;
        if (size == 0.0F) {
            result.unitIndex = 2;
            result.unitLabel = context.getString(R.string.megabytes);
        }

        if (size > 0.0F && size <= 900.0F) {
            result.unitIndex = 0;
            result.unitLabel = context.getString(R.string.bytes);
            stringResId = R.string.string_byte;
        }

        if (size > 900.0F) {
            multiplier = base;
            size /= (float) base;
            result.unitIndex = 1;
            result.unitLabel = context.getString(R.string.kilobytes);
            stringResId = R.string.string_kb;
        }

        if (size > 900.0F) {
            multiplier *= base;
            size /= (float) base;
            result.unitIndex = 2;
            result.unitLabel = context.getString(R.string.megabytes);
            // KB values keep DecimalFormat's default half-even rounding, since no mode is set
            // before this step.
            format.setRoundingMode(RoundingMode.DOWN);
            stringResId = R.string.string_mb;
        }

        if (size >= 1000.0F) {
            multiplier *= base;
            size /= (float) base;
            result.unitIndex = 3;
            result.unitLabel = context.getString(R.string.gigabytes);
            format.setRoundingMode(RoundingMode.HALF_UP);
            stringResId = R.string.string_gb;
        }

        if (size > 1000.0F) {
            // This step divides by 1024 whatever base was passed.
            multiplier *= 1024L;
            size /= 1024.0F;
            result.unitIndex = 4;
            result.unitLabel = context.getString(R.string.terabytes);
            format.setRoundingMode(RoundingMode.HALF_UP);
            stringResId = R.string.string_tb;
        }

        if (size > 1000.0F) {
            multiplier *= base;
            size /= (float) base;
            result.unitIndex = 5;
            result.unitLabel = context.getString(R.string.petabytes);
            format.setRoundingMode(RoundingMode.HALF_UP);
            stringResId = R.string.string_pb;
        }

        // A scaled value under 100 gets 0.##, or 0.# if flag bit 0x1 is set and it is at least 1;
        // bytes and values of 100 or more get ##0, except GB and up keep 0.# with bit 0x1. Zero
        // bytes print 0 with the MB string.
        String pattern = "0.#";
        if (multiplier != 1L && !(size >= 100.0F)) {
            if ((flags & 0x1) <= 0 || !(size >= 1.0F)) {
                pattern = "0.##";
            }
        } else if ((flags & 0x1) <= 0 || result.unitIndex <= 2) {
            pattern = "##0";
        }
        format.applyPattern(pattern);
        result.value = format.format(size);
        result.text = context.getString(stringResId, result.value);
        return result;
    }

    /**
     * text is the whole string, value the number alone, unitIndex 0 for bytes up to 5 for PB.
     */
    public static class SizeResult {
        public String text;
        public String value;
        public int unitIndex;
        public String unitLabel;
    }
}
