/*
 * Shows a warning description in a settings row, picking tablet or phone wording each time the row
 * is bound to its view.
 */
package com.samsung.android.sm.melvotia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

import app.util6.DeviceFeatures;

public class MelvoTiaWarningDescriptionPreference extends Preference {

    /**
     * Each constructor passes its arguments unchanged to Preference, so the row can be built from
     * XML or code.
     */
    public MelvoTiaWarningDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MelvoTiaWarningDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MelvoTiaWarningDescriptionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelvoTiaWarningDescriptionPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The row's layout must hold a TextView with id text_view, or setText below fails.
        TextView descriptionView = (TextView) holder.findViewById(R.id.text_view);
        // Checked on every bind: a set screen.res.tablet property picks the tablet string,
        // anything else the phone string.
        descriptionView.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.auto_care_warning_desc_tablet : R.string.auto_care_warning_desc_phone);
    }
}
