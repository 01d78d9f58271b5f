/*
 * A switch row that highlights itself for setting search on each bind and, when an icon is set,
 * reshapes the icon area after binding. The mExtrasPending flag is a one-shot override: the next
 * bind highlights from a new bundle marked as searched and then clears the flag, so later binds
 * fall back to the preference's own extras.
 */
package com.samsung.android.sm.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.sm_cn.R;

import app.util5.SettingSearchUtils;

public class DcSwitchPreference extends SwitchPreferenceCompat {
    // When set, the next bind uses a freshly marked bundle instead of the preference extras
    public boolean mExtrasPending;

    @SuppressLint("RestrictedApi")
    public DcSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the frame as the switch-screen row does, but the icon is resized and aligned to start
     * and vertical center only when its layout params are FrameLayout ones; any other parent
     * leaves the icon untouched.
     */
    private void adjustIcon(View view) {
        // Adjust icon_frame minimum width and position
        View iconFrame = view.findViewById(R.id.icon_frame);
        if (iconFrame != null) {
            iconFrame.setMinimumWidth((int) getContext().getResources().getDimension(R.dimen.c_preference_linear_icon_frame_minWidth));

            ViewGroup.LayoutParams iconFrameParams = iconFrame.getLayoutParams();
            iconFrameParams.width = (int) getContext().getResources().getDimension(R.dimen.c_preference_linear_icon_frame_minWidth);
            iconFrame.setLayoutParams(iconFrameParams);

            iconFrame.setPadding(0, 0, 0, 0);
        }

        ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
        if (icon != null) {
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.START | Gravity.CENTER_VERTICAL;

                layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dc_winset_line_icon_size);
                layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dc_winset_line_icon_size);
                icon.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        if (mExtrasPending) {
            SettingSearchUtils.highlightIfSearched(holder.itemView,
                    SettingSearchUtils.markAsSearchedView(new Bundle()));
            // Clearing the flag here makes the override apply to exactly one bind.
            mExtrasPending = false;
        } else {
            SettingSearchUtils.highlightIfSearched(holder.itemView, getExtras());
        }

        if (getIcon() != null) {
            postIconAdjust(holder.itemView);
        }
    }

    /**
     * Posting defers the adjustment until the current bind has returned.
     */
    public final void postIconAdjust(View view) {
        view.post(() -> adjustIcon(view));
    }

    /**
     * Only stores the flag; it takes effect at the next bind, which this method does not request.
     */
    public void setExtrasPending(boolean pending) {
        mExtrasPending = pending;
    }
}
