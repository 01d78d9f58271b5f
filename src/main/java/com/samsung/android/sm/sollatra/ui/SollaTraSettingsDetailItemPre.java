/*
 * Draws one radio-style row with a title, summary, radio button and divider, and sends taps on the
 * whole row to the preference's click listener. The checked state and the support flag can be set
 * before or after the row is bound. Both are stored in fields and applied again in
 * onBindViewHolder, while the setters also update any views that are already bound.
 */
package com.samsung.android.sm.sollatra.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

import styleable.StyleableAttrs;

public class SollaTraSettingsDetailItemPre extends Preference {
    public String title;
    public String summary;
    public RadioButton radioButton;
    public View itemView;
    public View dividerLine;
    /**
     * Boxed so that null means never set; binding then leaves the radio and alpha as the layout
     * defines them.
     */
    public Boolean checked;
    public Boolean supported;

    public SollaTraSettingsDetailItemPre(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.bg_mgmt_settings_detail_item_pre);
        loadAttributes(context, attrs);
    }

    public SollaTraSettingsDetailItemPre(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.bg_mgmt_settings_detail_item_pre);
        loadAttributes(context, attrs);
    }

    public SollaTraSettingsDetailItemPre(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.bg_mgmt_settings_detail_item_pre);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        // The title is read from index 1 and the summary from index 0 of the styleable array; the
        // array is recycled once both strings are copied out.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SollaTraSettingsPre);
        title = ta.getString(1);
        summary = ta.getString(0);
        ta.recycle();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (radioButton != null) {
            radioButton.setChecked(checked);
        }
    }

    public void hideDivider() {
        if(dividerLine != null) {
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void setItemAlpha(boolean supported) {
        this.supported = supported;
        if (itemView != null) {
            // An unsupported row is drawn at 40% opacity; the same rule is applied again on bind.
            itemView.setAlpha(supported ? 1.0f : (float) 0.4);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        itemView = holder.itemView;
        // The listener sits on the whole row view, so every tap goes through the support check
        // below instead of the default preference click handling.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an explicit false blocks the tap; null, meaning the flag was never set,
                // lets it through.
                if (supported != null && !supported) {
                    Toast.makeText(getContext(), R.string.app_not_supprt_this_model,
                            Toast.LENGTH_LONG)
                            .show();
                } else {
                    getOnPreferenceClickListener().onPreferenceClick(SollaTraSettingsDetailItemPre.this);
                }
            }
        });
        TextView titleView = (TextView)holder.findViewById(R.id.title);
        TextView summaryView = (TextView)holder.findViewById(R.id.summary);
        radioButton = (RadioButton)holder.findViewById(R.id.radio_button);
        dividerLine = holder.findViewById(R.id.divider_line);

        // The text is set in a posted runnable, so it appears after the current bind pass.
        titleView.post(new Runnable(){
            @Override
            public void run() {
                titleView.setText(title);
                summaryView.setText(summary);
            }
        });
        // Reapplies state that was stored before binding or during an earlier bind, so a newly
        // bound view shows the current values.
        if(checked != null) {
            radioButton.setChecked(checked);
        }
        if(supported != null) {
            itemView.setAlpha(supported ? 1.0f : (float) 0.4);
        }
    }
}
