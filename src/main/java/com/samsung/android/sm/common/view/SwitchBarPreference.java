/*
 * A preference whose layout holds a switch bar. Until the bar view is bound, the checked state
 * lives in the checked field. After binding, the bar is the source of truth, though the setters
 * keep updating the field too. onBindViewHolder finds the bar once, pushes the stored state into
 * it, registers this preference as its switch listener and attaches any before-checked listener
 * set earlier. Switch changes are then forwarded to the preference change listener.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

/**
 * A custom Preference to create switch bar
 */
public class SwitchBarPreference extends Preference implements SeslSwitchBar.OnSwitchChangeListener {
    public boolean checked = false;
    public SeslSwitchBar switchBar;
    public SeslToggleSwitch.OnBeforeCheckedChangeListener beforeCheckedListener;

    public SwitchBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutResource(R.layout.preference_switch_bar);
    }

    public boolean isChecked() {
        // Before the first bind there is no bar, so the stored field answers.
        return switchBar == null ? checked : switchBar.isChecked();
    }

    public void setChecked(boolean checked) {
        if (switchBar != null) {
            switchBar.setChecked(checked);
        }
        this.checked = checked;
    }

    /**
     * Same as setChecked, except it goes through the bar's setCheckedInternal rather than
     * setChecked.
     */
    public void setCheckedInternal(boolean checked) {
        if(switchBar != null) {
            switchBar.setCheckedInternal(checked);
        }
        this.checked = checked;
    }

    /**
     * This listener reaches the bar only during the first bind, so it must be set before the
     * preference is bound.
     */
    public void setBeforeCheckedListener(SeslToggleSwitch.OnBeforeCheckedChangeListener beforeCheckedChangeListener) {
        beforeCheckedListener = beforeCheckedChangeListener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The lookup runs once; later binds keep the first bar reference and do not re-register
        // listeners.
        if (switchBar == null) {
            switchBar = (SeslSwitchBar) holder.findViewById(R.id.switch_bar);
            switchBar.setChecked(checked);
            switchBar.addOnSwitchChangeListener(this);
            if (beforeCheckedListener != null) {
                switchBar.getSwitch().setOnBeforeCheckedChangeListener(beforeCheckedListener);
            }
        }
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked) {
        // The boolean returned by onPreferenceChange is ignored, so the listener cannot undo the
        // switch change from here.
        if (getOnPreferenceChangeListener() != null) {
            getOnPreferenceChangeListener().onPreferenceChange(this, isChecked);
        }
    }
}
