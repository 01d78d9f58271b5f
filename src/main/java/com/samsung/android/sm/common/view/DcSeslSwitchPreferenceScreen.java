/*
 * A switch-and-screen preference row that records its bound view, applies search highlighting on
 * bind, and, when an icon is set, resizes the icon area after binding. The resize is deferred
 * through the view's message queue, so it runs after the bind call has returned.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeslSwitchPreferenceScreen;

import com.samsung.android.sm_cn.R;

import app.util5.SettingSearchUtils;

public class DcSeslSwitchPreferenceScreen extends SeslSwitchPreferenceScreen {
    public View mBoundView;

    public DcSeslSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives icon_frame the same value as both its minimum and layout width with padding removed,
     * and makes the icon a square of the line icon size; a missing view is skipped. The casts
     * truncate the float dimensions to whole pixels.
     */
    private void adjustIconFrame(View view) {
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
            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            iconParams.width = (int) getContext().getResources().getDimension(R.dimen.dc_winset_line_icon_size);
            iconParams.height = (int) getContext().getResources().getDimension(R.dimen.dc_winset_line_icon_size);
            icon.setLayoutParams(iconParams);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mBoundView = holder.itemView;
        SettingSearchUtils.highlightIfSearched(mBoundView, getExtras());

        // Rows without an icon keep the layout's default icon area.
        if (getIcon() != null) {
            postIconAdjust(holder.itemView);
        }
    }

    public final void postIconAdjust(View view) {
        view.post(() -> adjustIconFrame(view));
    }

    public View getBoundView() {
        return mBoundView;
    }
}
