/*
 * Builds styled text with SpannableStringBuilder and TextAppearanceSpan. It can join two strings,
 * each with its own text style, and it can set a paint flag on a TextView.
 */
package app.util5;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

public abstract class TextSpanUtils {

    public static CharSequence buildTwoPartText(Context context, String firstText, String secondText, int firstStyle, int secondStyle) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int firstTextLength = 0;
        // A null or empty first text adds nothing. firstTextLength then stays 0, so the second
        // span starts at index 0.
        if (firstText != null && !firstText.isEmpty()) {
            firstTextLength = firstText.length();
            builder.append(firstText);
            applySpan(builder, 0, firstTextLength, new TextAppearanceSpan(context, firstStyle));
        }
        if (secondText != null && !secondText.isEmpty()) {
            // The joining space falls inside the second span. For example, "10" and "GB" give "10
            // GB", with spans [0,2) and [2,5).
            builder.append(" ").append(secondText);
            applySpan(builder, firstTextLength, builder.length(), new TextAppearanceSpan(context, secondStyle));
        }
        return builder;
    }

    public static void applySpan(SpannableStringBuilder builder, int start, int end, Object span) {
        // A start or end of -1 skips the span instead of passing an invalid range to setSpan.
        if (start != -1 && end != -1) {
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setStrikeThrough(TextView textView) {
        // ORs in flag 8 and keeps the flags already set on the paint.
        textView.setPaintFlags(textView.getPaintFlags() | 8);
    }
}
