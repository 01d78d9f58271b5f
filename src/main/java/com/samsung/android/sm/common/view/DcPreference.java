/*
 * A plain preference row that remembers its last bound view, applies setting-search highlighting
 * on every bind, and can show or hide an optional badge view. The dot flag is stored on the
 * preference and pushed to the view at bind time, so changing it goes through notifyChanged and a
 * rebind.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.util5.SettingSearchUtils;

public class DcPreference extends Preference {
    /**
     * Null until the first bind, then the item view from the latest bind.
     */
    public View mBoundView;

    public DcPreference(Context context, AttributeSet attrs, int defStyle, int DefStyleRes) {
        super(context, attrs, defStyle, DefStyleRes);
    }

    public DcPreference(Context context, AttributeSet attrs, int DefStyle) {
        super(context, attrs, DefStyle);
    }

    public DcPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DcPreference(Context context) {
        super(context);
    }

    public View getBoundView() {
        return mBoundView;
    }


    /**
     * Runs after the base bind so the row is filled in before highlighting; rows whose layout
     * lacks the badge id skip the dot step.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mBoundView = holder.itemView;
        SettingSearchUtils.highlightIfSearched(mBoundView, getExtras());
        View dot = holder.findViewById(com.samsung.android.sm_cn.R.id.badge);
        if (dot != null) {
            dot.setVisibility(dotVisible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean dotVisible;

    /** Shows a "new" dot on the row when its layout has one (id badge). */
    public void setDotVisibility(boolean visible) {
        // Comparing first avoids a needless rebind when the value is unchanged.
        if (dotVisible != visible) {
            dotVisible = visible;
            notifyChanged();
        }
    }

}
