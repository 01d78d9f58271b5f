/*
 * Preference that shows two text views: a fixed description chosen for phone or tablet, and a
 * summary whose text can be set before or after the view is bound. The summary text is kept in a
 * field and applied again on each bind.
 */
package com.samsung.android.sm.melvotia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

import app.util6.DeviceFeatures;

public class MelvoTiaAutoResetDescriptionPreference extends Preference {

    /**
     * The latest text from setDescription. It survives view recycling so each bind can reapply it.
     */
    public String description;

    /**
     * The summary view from the most recent bind. It stays null until the first bind, so
     * setDescription only stores the text until then.
     */
    public TextView summaryView;

    public MelvoTiaAutoResetDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MelvoTiaAutoResetDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MelvoTiaAutoResetDescriptionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelvoTiaAutoResetDescriptionPreference(Context context) {
        super(context);
    }

    public void setDescription(String desc) {
        description = desc;
        // A null description leaves the view's current text untouched.
        if (summaryView != null && description != null)
            summaryView.setText(description);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        Log.i("MelvoTiaAutoResetDescriptionPreference", "onBindViewHolder: ");

        TextView viewTitle = (TextView) holder.findViewById(R.id.text_auto_restart_description);
        // The summary view is looked up again on every bind, and the stored description is then
        // pushed into it.
        summaryView = (TextView) holder.findViewById(R.id.text_auto_restart_info);
        setDescription(description);

        // The description resource is picked by whether the tablet property is set.
        int descId = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.auto_care_warning_desc_clear_tablet :
                R.string.auto_care_warning_desc_clear_phone;
        viewTitle.setText(descId);
    }
}
