/*
 * Formats numbers for display: a decimal form, a locale-grouped form, a placeholder of two blanks
 * around a slash, and percentage text. The percentage text is built from a string resource and
 * then trimmed by where the number sits relative to '%' and by the default language.
 */
package app.util5;

import android.content.Context;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class NumberFormatUtils {

    /**
     * Edits only when the language check passes, the text holds both the number and '%', and the
     * number's first occurrence comes no later than the first '%'. The edited span runs from the
     * number through one following char, e.g. "50%" with 50 gives start 0, end 3.
     */
    public static String localizeNumberInString(String text, int number) {
        String percentNumberString = String.valueOf(number);
        int length = percentNumberString.length();
        if ("".equals(Locale.getDefault().getLanguage())
                && text.contains(percentNumberString)
                && text.contains("%")) {
            int start = text.indexOf(percentNumberString);
            if (start <= text.indexOf("%")) {
                int end = length + start + 1;
                String replacement = "" + text.substring(start, end);
                text = new StringBuilder(text)
                        .replace(start, end, replacement).toString();
            }
        }

        return text;
    }

    /**
     * Keeps at most two fraction digits with no trailing zeros, e.g. 3.14159 gives "3.14" and 2.0
     * gives "2".
     */
    public static String formatDecimal(double value) {
        return (new DecimalFormat("#.##")).format(value);
    }

    public static String formatNumber(int value) {
        return NumberFormat.getInstance(Locale.getDefault()).format((long) value);
    }

    public static String getDashboardPlaceholder(Context context) {
        return context.getString(R.string.dashboard_textview_blank) + context.getString(R.string.dashboard_slash)
                + context.getString(R.string.dashboard_textview_blank);
    }

    /**
     * When both the formatted number and '%' appear in the resource text, the text becomes the
     * number alone before the language branches run. Otherwise the resource text is returned
     * unchanged.
     */
    public static String getPercentageText(Context context, int percent) {
        String number = formatNumber(percent);
        String text = context.getString(R.string.used_percentage, number);
        if (text.contains(number) && text.contains("%")) {
            if (text.indexOf(number) > text.indexOf("%")) {
                text = "" + number;
            } else {
                text = number + "";
            }

            String language = Locale.getDefault().getLanguage();
            if (Locale.getDefault().getLanguage().equals("")) {
                text = text.replace("%", "");
            } else if ("".equals(language) || "".equals(language)) {
                text = "" + number;
            }
        }

        return text;
    }

    public static void setPercentageText(Context context, TextView view, int percent) {
        view.setText(getPercentageText(context, percent));
    }
}
