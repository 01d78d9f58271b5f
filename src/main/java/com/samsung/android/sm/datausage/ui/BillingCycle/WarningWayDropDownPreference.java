/*
 * Preference that holds two parallel string arrays, display entries and stored values, loaded from
 * resources by every constructor. lookupEntry maps a stored value to its entry by index, and the
 * title view is captured on each bind.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

import java.util.Arrays;
import java.util.List;

public class WarningWayDropDownPreference extends Preference {
    public TextView titleView;
    public List entries;
    public List values;

    public WarningWayDropDownPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.loadArrays(context);
    }

    public WarningWayDropDownPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.loadArrays(context);
    }

    public WarningWayDropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadArrays(context);
    }

    public WarningWayDropDownPreference(Context context) {
        super(context);
        this.loadArrays(context);
    }

    /**
     * Depends on both arrays having the same order and length; a value that is not present gives
     * index -1, and get throws IndexOutOfBoundsException.
     */
    public String lookupEntry(String value) {
        return (String) entries.get(values.indexOf(value));
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Arrays.asList returns fixed-size lists backed by the resource arrays.
     */
    public final void loadArrays(Context context) {
        entries = Arrays.asList(context.getResources().getStringArray(R.array.warning_ways_entries));
        values = Arrays.asList(context.getResources().getStringArray(R.array.warning_ways_value));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // titleView stays null until the first bind, so getTitleView returns null before then.
        titleView = (TextView) holder.findViewById(android.R.id.title);
    }
}
