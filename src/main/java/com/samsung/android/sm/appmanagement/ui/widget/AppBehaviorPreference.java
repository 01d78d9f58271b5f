/*
 * Preference with its own layout that adds a description line below the usual content.
 * setDescription keeps the text in a field and writes it to the view if one is bound.
 * onBindViewHolder finds the description view on every bind and reapplies the stored text.
 */
package com.samsung.android.sm.appmanagement.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

public class AppBehaviorPreference extends Preference {
    public TextView descView;
    public String description;

    public AppBehaviorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.app_management_detail_app_behavior_item_layout);
    }

    public AppBehaviorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.app_management_detail_app_behavior_item_layout);
    }

    public AppBehaviorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.app_management_detail_app_behavior_item_layout);
    }

    public AppBehaviorPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.app_management_detail_app_behavior_item_layout);
    }

    /**
     * Before the first bind descView is null, so the text is only stored and shown when the row is
     * bound.
     */
    public void setDescription(String desc) {
        description = desc;
        if (descView != null) {
            descView.setText(desc);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Looked up on every bind because the holder passed in can be a reused one.
        descView = (TextView) holder.findViewById(R.id.app_behavior_desc);

        // A null or empty description leaves whatever text the bound view already has.
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
        }
    }
}
