/*
 * Drop-down preference that shows its entries with a custom row layout and sets its title size
 * from a dimension resource on every bind.
 */
package com.samsung.android.sm.appmanagement.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

import theme.AnimationSettings;

public class ManageAppDataPreference extends DropDownPreference {
    public ManageAppDataPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // seslSetSummaryColor(AnimationSettings.getAttrColor(context, R.attr.colorPrimaryDark)): vendor-only Preference member, no AndroidX equivalent; dropped.
    }

    public ManageAppDataPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // seslSetSummaryColor(AnimationSettings.getAttrColor(context, R.attr.colorPrimaryDark)): vendor-only Preference member, no AndroidX equivalent; dropped.
    }

    public ManageAppDataPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // seslSetSummaryColor(AnimationSettings.getAttrColor(context, R.attr.colorPrimaryDark)): vendor-only Preference member, no AndroidX equivalent; dropped.
    }

    @Override
    public ArrayAdapter createAdapter() {
        return new ArrayAdapter(getContext(), R.layout.spinner_dropdown_item);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);

        // Looked up on every bind because the holder can be reused with another size applied.
        TextView title = (TextView) viewHolder.findViewById(android.R.id.title);
        // getDimensionPixelSize already returns pixels, so the PX unit keeps the size from being
        // scaled a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.winset_list_primary_text_size));
    }
}
