/*
 * Switch preference screen row that re-applies search highlighting from the preference's extras on
 * each bind and exposes the row view from the latest bind. getBoundView returns null until the row
 * has been bound once.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeslSwitchPreferenceScreen;

import app.util5.SettingSearchUtils;

/**
 * Keeps the row view from its latest bind and passes its extras to
 * SettingSearchUtils.highlightIfSearched on every bind.
 */
public class DcSwitchPreferenceScreen extends SeslSwitchPreferenceScreen {

    /**
     * Replaced on every bind. Since list rows are recycled, this view may later show a different
     * preference.
     */
    private View boundView;

    public DcSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DcSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DcSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DcSwitchPreferenceScreen(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The base binding runs first, so the highlight is applied on top of the fully bound row.
        super.onBindViewHolder(holder);
        boundView = holder.itemView;
        SettingSearchUtils.highlightIfSearched(holder.itemView, getExtras());
    }

    public View getBoundView() {
        return boundView;
    }
}
