/*
 * Switch preference that highlights its row once, on request. setNeedHighlightItem arms a flag,
 * and the next onBindViewHolder highlights the row using a bundle marked as searched. The bind
 * then clears the flag, so later binds draw the row normally. The flag must therefore be set
 * before the bind that should show the highlight.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import app.util5.SettingSearchUtils;

public class HighlightSwitchCompact extends SwitchPreferenceCompat {
    /**
     * False by default, so binds never highlight unless a caller has armed this first.
     */
    private boolean needHighlight;

    public HighlightSwitchCompact(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HighlightSwitchCompact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HighlightSwitchCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightSwitchCompact(Context context) {
        super(context);
    }

    public void setNeedHighlightItem(boolean needHighlight) {
        Log.i("DC.HighlightSwitchCompact", "setNeedHighlightItem");
        this.needHighlight = needHighlight;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        Log.i("DC.HighlightSwitchCompact", "onBindViewHolder + mNeedHighItem = " + this.needHighlight);
        if (this.needHighlight) {
            // A fresh bundle marked as searched is used rather than the preference's extras, so
            // the highlight does not depend on what those extras hold.
            SettingSearchUtils.highlightIfSearched(preferenceViewHolder.itemView, SettingSearchUtils.markAsSearchedView(new Bundle()));
            // Cleared after one use, so a rebind such as scrolling back to the row does not
            // highlight again.
            this.needHighlight = false;
        }
    }
}
