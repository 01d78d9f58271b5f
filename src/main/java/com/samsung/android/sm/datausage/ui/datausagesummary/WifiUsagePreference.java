/*
 * Shows an amount of Wi-Fi data usage in a preference row, formatting the byte count into a
 * localized title and styling it so the size stands out. setUsage always stores the value but
 * renders only once onBindViewHolder has found the title view; binding then replays the stored
 * value, so setUsage may be called before or after binding.
 */
package com.samsung.android.sm.datausage.ui.datausagesummary;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm.wrapper.FormatterWrapper;

import com.samsung.android.sm_cn.R;

class WifiUsagePreference extends Preference {

    private long usageBytes;
    private TextView usageTitleView;

    public WifiUsagePreference(Context context) {
        this(context, null);
    }

    public WifiUsagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_no_sim_summary);
    }

    /**
     * Shrinks every part of the title except the size text to half size and sets the size in a
     * medium sans-serif face; if the size is not found, the whole title is halved. Example: "Used
     * 1.2 GB" finds the size at 5, so [0,5) is halved and [5,11) gets the typeface.
     */
    private static void applySizeSpans(SpannableString summaryTitle, CharSequence formattedSize) {
        int sizeStartIndex = TextUtils.indexOf(summaryTitle, formattedSize);
        if (sizeStartIndex == -1) {
            summaryTitle.setSpan(new RelativeSizeSpan(0.5f), 0,
                    summaryTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // Skips an empty leading span when the title starts with the size.
            if (sizeStartIndex > 0) {
                summaryTitle.setSpan(new RelativeSizeSpan(0.5f), 0,
                        sizeStartIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            int sizeEndIndex = sizeStartIndex + formattedSize.length();
            if (sizeEndIndex < summaryTitle.length()) {
                summaryTitle.setSpan(new RelativeSizeSpan(0.5f), sizeEndIndex,
                        summaryTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            summaryTitle.setSpan(CharacterStyle.wrap(new TypefaceSpan("sans-serif-medium")),
                    sizeStartIndex, sizeEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    public void setUsage(long usage) {
        if (usageTitleView != null) {
            String formattedSize = FormatterWrapper.formatFileSize(getContext(), usage, 8);
            SpannableString summaryTitle = new SpannableString(getContext().getString(R.string.sec_datausage_preference_summary_title_wifi, formattedSize));
            applySizeSpans(summaryTitle, formattedSize);
            usageTitleView.setText(summaryTitle);
        }
        // Kept even while unbound, so the next bind can show it.
        usageBytes = usage;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        usageTitleView = (TextView) holder.findViewById(R.id.usage_title);
        setUsage(usageBytes);
    }
}
