/*
 * Preference row that shows data used against a plan limit, with a progress bar coloured by
 * percentage and an edit icon. Tapping the usage area calls an OnEditClickListener unless the plan
 * period is "daily". setDataLimit, setDataUsed and setEditHidden store their values in fields,
 * which onBindViewHolder reapplies while caching the row's views. Before the first bind the
 * setters only store values.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm.common.visualeffect.progress.BaseProgressBar;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import java.util.Locale;

import app.util5.RoundCornerColors;

public class DataUsageEditorPreference extends Preference implements View.OnClickListener {
    public OnEditClickListener clickListener;
    /**
     * The view fields stay null until the first onBindViewHolder. The setters test them to decide
     * whether they can update the screen now.
     */
    public TextView limitText;
    public TextView usedText;
    public LinearLayout usageContainer;
    public ImageView editIcon;
    public long dataUsed;
    public long dataLimit;
    public String planPeriod;
    public boolean editHidden;

    public DataUsageEditorPreference(Context context) {
        this(context, null);
    }

    public DataUsageEditorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_data_usage_editor);
    }

    /**
     * Makes the edit icon a centred square as tall as usedText. It is posted because the height is
     * 0 until layout has measured the text.
     */
    private void resizeEditIcon(){
        int size = usedText.getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        editIcon.setLayoutParams(params);
    }

    /**
     * Does the same square sizing as the first resize and is posted after it, so it runs later on
     * the UI queue.
     */
    private void resizeEditIconAfterLayout(){
        int size = usedText.getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        editIcon.setLayoutParams(params);
    }

    /**
     * Maps a severity level to the rounded-corner progress colour. onBindViewHolder passes 2 for
     * 60–85% and 3 above 85%.
     */
    public final int getProgressColor(Context context, int severity) {
        return RoundCornerColors.getRoundCornerColor(context, RoundCornerColors.ProgressType.PROGRESS, severity);
    }

    /**
     * The flag is always stored for later binds. usedText is non-null only after a bind, which
     * also sets editIcon, so the icon is toggled only then.
     */
    public void setEditHidden(boolean isHidden){
        editHidden = isHidden;
        if (usedText == null) {
            return;
        }

        if (editHidden) {
            editIcon.setVisibility(View.GONE);
        } else {
            editIcon.setVisibility(View.VISIBLE);
        }

        notifyChanged();
    }

    public void setPlanPeriod(String period){
        planPeriod = period;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder){
        super.onBindViewHolder(holder);
        final TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        // to be marquee-able
        titleView.setSelected(true);
        limitText = (TextView) holder.findViewById(R.id.tv_limit);
        usedText = (TextView) holder.findViewById(R.id.tv_used);
        usageContainer = (LinearLayout) holder.findViewById(R.id.usage_container);
        BaseProgressBar progressBar = (ProgressBar) holder.findViewById(R.id.rc_progress);
        editIcon = (ImageView) holder.findViewById(R.id.ic_edit);
        // For a daily plan the usage area is unclickable and disabled. Any other period, including
        // null, routes taps to onClick.
        if("daily".equals(planPeriod)){
            Log.i("DataUsageEditorPreference", "setEnabled false");
            usageContainer.setOnClickListener(null);
            usageContainer.setClickable(false);
            usageContainer.setEnabled(false);
        }else{
            usageContainer.setEnabled(true);
            usageContainer.setOnClickListener(this);
        }
        // This is the percentage used, so 750 MB of 1000 MB gives 75. 0/0 is NaN and becomes 0. A
        // zero limit with some usage gives Infinity, which is clamped to 100, and overuse is
        // clamped to 100 as well.
        float dataUsageRatio = ((float) dataUsed / (float)dataLimit) * 100;
        if (Float.isNaN(dataUsageRatio)) {
            dataUsageRatio = 0;
        } else if (dataUsageRatio > 100) {
            dataUsageRatio = 100;
        }
        progressBar.setProgressWithMinCheck(dataUsageRatio);

        // The colour bands are the default colour up to 60, severity 2 up to 85, and severity 3
        // above that, so the 75% example uses severity 2.
        if (dataUsageRatio <= 60) {
            progressBar.setProgressColor(getContext().getColor(R.color.c_dashboard_memory_progress_bar_color));
        } else if (dataUsageRatio <= 85) {
            progressBar.setProgressColor(getProgressColor(getContext(), 2));
        } else {
            progressBar.setProgressColor(getProgressColor(getContext(), 3));
        }
        final TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        // A limit of 0 or Long.MAX_VALUE counts as no limit, so the usage area and limit label are
        // hidden and the summary is shown instead.
        if (dataLimit == 0 || dataLimit == Long.MAX_VALUE) {
            usageContainer.setVisibility(View.GONE);
            limitText.setVisibility(View.GONE);
            summaryView.setVisibility(View.VISIBLE);
        } else{
            usageContainer.setVisibility(View.VISIBLE);
            limitText.setVisibility(View.VISIBLE);
            summaryView.setVisibility(View.GONE);
            limitText.setText(FormatterWrapper.formatFileSize(getContext(), dataLimit, 0x8));
            String used = FormatterWrapper.formatFileSize(getContext(), dataUsed, 0x8)
                    +" "+getContext().getString(R.string.data_usage_header_sub_used).toLowerCase(Locale.getDefault());
            usedText.setText(used);
        }
        // A null or empty summary hides the summary view even in the no-limit case, which leaves
        // only the title.
        if (getSummary() == null || getSummary().equals("") == true) {
            summaryView.setVisibility(View.GONE);
        }
        if (editHidden) {
            editIcon.setVisibility(View.GONE);
        } else {
            editIcon.setVisibility(View.VISIBLE);
        }
        editIcon.post(this::resizeEditIcon);
        editIcon.post(this::resizeEditIconAfterLayout);
    }

    @Override
    public void onClick(View v) {
        Log.i("DataUsageEditorPreference", "onClick");
        // Clicks from other views are ignored, and the listener is optional.
        if(v == usageContainer && clickListener != null) {
            clickListener.onEditClick();
        }
    }

    /**
     * The label is updated and a rebind requested only once views exist. The field is always
     * stored, so the next bind recomputes the bar.
     */
    public void setDataLimit(long limit) {
        if (limitText != null) {
            Log.i("DataUsageEditorPreference", "setDataLimitText: " + FormatterWrapper.formatFileSize(getContext(), limit, 0x8));
            limitText.setText(FormatterWrapper.formatFileSize(getContext(), limit, 0x8));
            notifyChanged();
        }
        this.dataLimit = limit;
    }

    /**
     * Like setDataLimit, this updates the label only when bound and always stores the value for
     * the next bind.
     */
    public void setDataUsed(long used) {
        if (usedText != null) {
            String usedStr = FormatterWrapper.formatFileSize(getContext(), used, 0x8)
                    +" "+getContext().getString(R.string.data_usage_header_sub_used).toLowerCase(Locale.getDefault());
            usedText.setText(usedStr);
            notifyChanged();
        }
        this.dataUsed = used;
    }

    @Override
    public void setOnPreferenceClickListener(Preference.OnPreferenceClickListener onPreferenceClickListener) {
        super.setOnPreferenceClickListener(onPreferenceClickListener);
    }

    public void setClickListener(OnEditClickListener listener) {
        clickListener = listener;
    }

    public interface OnEditClickListener {
        public void onEditClick();
    }
}
