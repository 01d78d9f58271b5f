/*
 * Preference with its own layout whose title always comes from a fixed string resource and whose
 * summary is set through setSummaryText. The summary text is kept in a field, written to the view
 * right away if one is bound, and reapplied on every bind.
 */
package com.samsung.android.sm.appmanagement.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

public class RunningBgPre extends Preference {
    public TextView titleView;
    public TextView summaryView;
    public String summary;

    public RunningBgPre(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.running_bg_pre_layout);
    }

    public RunningBgPre(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.running_bg_pre_layout);
    }

    public RunningBgPre(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.running_bg_pre_layout);
    }

    public RunningBgPre(Context context) {
        super(context);
        setLayoutResource(R.layout.running_bg_pre_layout);
    }

    /**
     * Before the first bind summaryView is null, so the text is only stored until onBindViewHolder
     * runs.
     */
    public void setSummaryText(String text) {
        summary = text;
        if (summaryView != null) {
            summaryView.setText(text);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        titleView = (TextView) holder.findViewById(R.id.title);
        // The title is taken from the string resource on every bind, not from the preference's own
        // title value.
        titleView.setText(R.string.running_in_background);
        summaryView = (TextView) holder.findViewById(R.id.summary);
        // A null or empty summary leaves whatever text the bound summary view already has.
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setText(summary);
        }
    }
}
