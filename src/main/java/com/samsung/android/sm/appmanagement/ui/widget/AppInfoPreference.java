package com.samsung.android.sm.appmanagement.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

/**
 * Header row with app icon, name, version and an optional install-source line with its own leading
 * icon.
 */
public class AppInfoPreference extends Preference {
    private Drawable icon;
    private String name;
    private String version;
    /**
     * -1 means no install source; bindData then hides the source line.
     */
    private int sourceResId = -1;

    private ImageView iconView;
    private TextView nameView, versionView, sourceView;

    public AppInfoPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.app_management_detail_app_info_layout);
    }

    @SuppressLint("ResourceAsColor")
    public void bindData(Drawable icon, String name, String version, int sourceResId) {
        this.icon = icon;
        this.version = version;
        this.name = name;
        this.sourceResId = sourceResId;

        if (iconView == null) {
            return;
        }
        iconView.setImageDrawable(icon);
        nameView.setText(name);
        versionView.setText(version);

        if (this.sourceResId == -1) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setVisibility(View.VISIBLE);
            Drawable sourceIcon;
            // Only the store-description string gets the store icon; any other source string gets
            // the alternative icon.
            if (sourceResId == R.string.installed_from_the_galaxy_store_desc) {
                sourceIcon = getContext().getResources().getDrawable(R.drawable.installed_from_galaxy_store_icon);

            } else {
                sourceIcon = getContext().getResources().getDrawable(R.drawable.not_installed_from_galaxy_store_icon);

            }
            sourceView.setText(sourceResId);
            // Posted so the text view has been measured with its new text before the icon bounds
            // are computed from its height.
            sourceView.post(() -> applySourceIconBounds(sourceIcon));
        }
    }

    /**
     * 먼저 최종 아이콘 크기를 구하고, view의 높이가 아이콘보다 크면 아이콘을 가운데로 정렬.
     */
    private void applySourceIconBounds(Drawable sourceIcon) {
        int moreHeight = sourceView.getMeasuredHeight();
        int iconSize = (int) getContext().getResources().getDimension(R.dimen.app_management_install_source_icon_size);
        int centerPaddingTop;

        if (moreHeight > sourceIcon.getIntrinsicHeight()) {
            centerPaddingTop = (moreHeight - sourceIcon.getIntrinsicHeight()) / 2;
        } else {
            centerPaddingTop =  (moreHeight - iconSize) / 2;
        }

        sourceIcon.setBounds(0,centerPaddingTop, iconSize, iconSize + centerPaddingTop);
        sourceView.setCompoundDrawables(sourceIcon, null, null, null);
    }


    /**
     * Binds the created View to the preference data from this Preference.
     *
     * @param holder The ViewHolder that provides references to the views
     * to fill in.  These views will be recycled, so you should not hold
     * references to them.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        iconView = (ImageView) holder.findViewById(R.id.app_icon);
        nameView = (TextView) holder.findViewById(R.id.app_name);
        versionView = (TextView) holder.findViewById(R.id.app_version_name);
        sourceView = (TextView) holder.findViewById(R.id.install_source_desc);
        // A non-null icon is taken as the sign that bindData already ran. The stored data is
        // applied again through bindData, including the source line's visibility and icon.
        if (icon != null) {
            bindData(icon, name, version, sourceResId);
        }

    }

    public AppInfoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.app_management_detail_app_info_layout);
    }

    public AppInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.app_management_detail_app_info_layout);
    }
}
