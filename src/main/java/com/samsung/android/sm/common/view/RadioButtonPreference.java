/*
 * A preference row with a radio button, an optional divider and a summary area that hides when
 * empty. The checked state, divider flag and click listener live on the preference and are applied
 * to the views on each bind. The radio button reference is refreshed at bind, so setChecked can
 * also update a row already on screen.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

public class RadioButtonPreference extends Preference {

    public View dividerView;
    public RadioButton radioButton;
    public boolean dividerVisible;
    public boolean checked;
    public View.OnClickListener clickListener;

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public RadioButtonPreference(Context context) {
        super(context, null);
        initLayout();
    }

    /**
     * Every constructor sets both layouts, and icon space is not reserved, so no blank icon column
     * is left.
     */
    public final void initLayout() {
        setWidgetLayoutResource(R.layout.preference_widget_radiobutton);
        setLayoutResource(R.layout.preference_radio_button_layout);
        setIconSpaceReserved(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Before the first bind there is no button, so only the flag is kept and it is applied at
        // bind.
        if (radioButton != null) {
            radioButton.setChecked(checked);
        }
    }

    /**
     * Only stores the flag; the divider changes at the next bind, which this method does not
     * request.
     */
    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        dividerView = holder.findViewById(R.id.divider);
        if (dividerView != null) {
            dividerView.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
        }

        radioButton = (RadioButton) holder.findViewById(R.id.radio_button);
        // The checked state is always pushed to the button. The click listener is set only when
        // one has been provided.
        if (radioButton != null) {
            if (clickListener != null) {
                radioButton.setOnClickListener(clickListener);
            }
            radioButton.setChecked(checked);
        }

        View summaryContainer = holder.findViewById(R.id.summary_container);
        if (summaryContainer != null) {
            // A null or empty summary hides the container.
            summaryContainer.setVisibility(TextUtils.isEmpty(getSummary()) ? View.GONE : View.VISIBLE);
        }
    }
}
