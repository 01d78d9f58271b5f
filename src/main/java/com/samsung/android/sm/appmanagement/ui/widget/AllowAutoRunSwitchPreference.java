/*
 * Preference with its own layout holding a title and a SwitchCompat, whose checked and enabled
 * state live in fields so they survive view binding. setChecked and setItemEnabled record the
 * value and apply it at once when views are already bound. onBindViewHolder looks the views up
 * again on every bind and, once either setter has run, reapplies the stored state to the freshly
 * bound row.
 */
package com.samsung.android.sm.appmanagement.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

public class AllowAutoRunSwitchPreference extends Preference {
    public boolean checked;
    public boolean enabled;
    /**
     * 0 until setChecked or setItemEnabled is first called; while 0, binding keeps the layout's
     * own switch and enabled state instead of the false defaults of checked and enabled.
     */
    public int needsRebind;
    public SwitchCompat switchView;
    public TextView titleView;
    public View itemView;

    public AllowAutoRunSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        needsRebind = 0;
        setLayoutResource(R.layout.app_management_detail_allow_auto_run_item_layout);
    }

    public AllowAutoRunSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        needsRebind = 0;
        setLayoutResource(R.layout.app_management_detail_allow_auto_run_item_layout);
    }

    public AllowAutoRunSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        needsRebind = 0;
        setLayoutResource(R.layout.app_management_detail_allow_auto_run_item_layout);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        needsRebind = 1;
        checked = isChecked;
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /**
     * Before the first bind itemView is null and the value is only stored. A disabled row dims
     * title and switch to 40% opacity, and an enabled one restores full opacity.
     */
    public void setItemEnabled(boolean bValue) {
        needsRebind = 1;
        enabled = bValue;
        if (itemView == null) {
            return;
        }
        itemView.setEnabled(enabled);
        if (bValue) {
            titleView.setAlpha(1.0f);
            switchView.setAlpha(1.0f);
            return;
        }
        titleView.setAlpha(0.4f);
        switchView.setAlpha(0.4f);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        switchView = (SwitchCompat) preferenceViewHolder.itemView.findViewById(R.id.autorun_switch);
        titleView = (TextView) preferenceViewHolder.itemView.findViewById(R.id.allow_to_auto_run_title);
        itemView = preferenceViewHolder.itemView;

        // Views are fetched again on each bind because the holder can be reused, so the stored
        // state is written back to keep the row from showing another binding's values.
        if (needsRebind == 1) {
            switchView.setChecked(checked);
            setItemEnabled(enabled);
        }
    }
}
