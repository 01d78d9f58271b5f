/*
 * Reads device memory figures from the activity manager, formats sizes for display, and reads or
 * writes the zla_enabled global setting. Formatting goes through FileSizeFormatter, and when the
 * setting has never been stored its value comes from a floating feature flag.
 */
package app.util5;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public abstract class RamUtils {
    public static long getUsedMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Used memory is derived as total minus available, both taken from one MemoryInfo snapshot
        // so the two agree with each other.
        return info.totalMem - info.availMem;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static String getFormattedMemory(Context context, int stringResId, long memSize) {
        String formattedSize = "";
        FileSizeFormatter.SizeResult sizeResult = FileSizeFormatter.buildSizeResult(context, memSize, 0, 1024L);
        // A resource id of 0 or less returns the empty string; otherwise the format string
        // receives the value and the unit label as its two arguments.
        if (stringResId > 0) {
            formattedSize = context.getString(stringResId, sizeResult.value, sizeResult.unitLabel);
        }
        return formattedSize;
    }

    public static void setFormattedMemoryText(Context context, TextView target, long size, int stringResId) {
        String sizeString = FileSizeFormatter.formatSizeDefault(context, size);
        String formattedSize = context.getString(stringResId, sizeString);
        SpannableString spannableSizeString = new SpannableString(formattedSize);
        // Styling runs only when the formatted text contains the plain size string; otherwise the
        // text is shown unstyled.
        if (formattedSize.contains(sizeString)) {
            Typeface typeface = Typeface.create("sec-roboto-light", Typeface.NORMAL);
            // Styles every character that is not part of the number (digits and '.').
            for (int i = 0; i < formattedSize.length(); i++) {
                // Example: for "3.5 GB used" the spaces and letters each get their own light
                // typeface and subtitle spans while 3.5 stays plain; the comma in 1,024 counts as
                // non-number and is styled.
                if ((formattedSize.charAt(i) < '0' || formattedSize.charAt(i) > '9') && formattedSize.charAt(i) != '.') {
                    spannableSizeString.setSpan(new TypefaceSpan(typeface), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableSizeString.setSpan(new TextAppearanceSpan(context, R.style.SecondDepthSubTitleTextStyle), i, i + 1
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        target.setText(spannableSizeString);
    }

    public static boolean isResponsivenessSupported() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SYSTEM_SUPPORT_ENHANCED_APP_LAUNCH_RESPONSIVENESS");
    }

    public static boolean isZlaEnabled(Context context) {
        try {
            // A stored 1 means enabled, and any other stored value means disabled.
            return Settings.Global.getInt(context.getContentResolver(), "zla_enabled") == 1;
        } catch (Settings.SettingNotFoundException e) {
            // When the setting was never stored, the default follows the feature flag, so
            // supported devices report true.
            if (isResponsivenessSupported()) {
                SemLog.i("DC.RamUtils", "ZLA has never been set but this device supports ZLA, so the initial value is true");
                return true;
            }
            return false;
        }
    }

    public static void setZlaEnabled(Context context, boolean enable) {
        // Writing a global setting needs a system-level permission; without it the platform throws
        // a SecurityException.
        Settings.Global.putInt(context.getContentResolver(), "zla_enabled", enable ? 1 : 0);
    }
}
