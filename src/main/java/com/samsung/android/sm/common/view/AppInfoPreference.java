/*
 * A preference row showing an app's icon, name, version and install-source line. setAppInfo stores
 * the values and refreshViews copies them into the views that onBindViewHolder looks up. Data can
 * therefore arrive before or after binding: before, it is only stored, and binding refreshes once
 * an icon is set. The source icon is placed in a posted call, so the text height has been measured
 * by then.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

public class AppInfoPreference extends Preference {
    public Drawable icon;
    public String versionName;
    /**
     * -1 means no install source and hides the source row. Any other value is used as a string
     * resource id for the description.
     */
    public int installSourceType = -1;
    public String appName;

    public ImageView iconView;
    public TextView nameView;
    public TextView versionView;
    public TextView sourceDescView;
    public FrameLayout sourceContainer;
    public TextView subHeaderView;

    public AppInfoPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AppInfoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void positionSourceIcon(Drawable icon) {
        // The measured height is valid only after layout, which is why this runs from a post.
        int textHeight = sourceDescView.getMeasuredHeight();
        int iconSize = (int) getContext().getResources().getDimension(R.dimen.app_management_install_source_icon_size);
        // Centers the icon against the text; for example, text 60 px tall with a 40 px icon gives
        // an offset of 10. When the text is not taller than the icon, the scaled iconSize is used
        // and the offset can go negative: text 30 with iconSize 40 gives -5.
        int topOffset = (textHeight > icon.getIntrinsicHeight()) ?
                (textHeight - icon.getIntrinsicHeight()) / 2 :
                (textHeight - iconSize) / 2;

        // The bounds are an iconSize square whatever the drawable's own size, so the icon is
        // scaled to fit.
        icon.setBounds(0, topOffset, iconSize, topOffset + iconSize);
        sourceDescView.setCompoundDrawables(icon, null, null, null);
    }

    public void setAppInfo(Drawable icon, String appName, String versionName, int sourceType) {
        this.icon = icon;
        this.versionName = versionName;
        this.appName = appName;
        this.installSourceType = sourceType;

        // Before the first bind the views are null; the values wait for onBindViewHolder.
        if (iconView == null) {
            return;
        }
        refreshViews();
    }

    public final void refreshViews() {
        // nameView, versionView and sourceDescView are used without checks; only sourceContainer
        // may be missing from the layout.
        iconView.setImageDrawable(icon);
        nameView.setText(appName);

        if (!TextUtils.isEmpty(versionName)) {
            versionView.setText(versionName);
        } else {
            // Once hidden here, the version view stays GONE on later refreshes, since nothing sets
            // it visible again.
            versionView.setVisibility(View.GONE);
        }

        if (sourceContainer == null) {
            return;
        }

        if (installSourceType == -1) {
            sourceContainer.setVisibility(View.GONE);
        } else {
            sourceContainer.setVisibility(View.VISIBLE);
            // The source type also serves as the string id. Only the one store description selects
            // the installed icon; every other id gets the other icon.
            Drawable sourceIcon = installSourceType == R.string.installed_from_the_galaxy_store_desc ?
                    getContext().getResources().getDrawable(R.drawable.installed_from_galaxy_store_icon) :
                    getContext().getResources().getDrawable(R.drawable.not_installed_from_galaxy_store_icon);
            sourceDescView.setText(installSourceType);
            sourceDescView.post(() -> positionSourceIcon(sourceIcon));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        iconView = (ImageView) holder.findViewById(R.id.app_icon);
        nameView = (TextView) holder.findViewById(R.id.app_name);
        versionView = (TextView) holder.findViewById(R.id.app_version_name);
        sourceDescView = (TextView) holder.findViewById(R.id.install_source_desc);
        sourceContainer = (FrameLayout) holder.findViewById(R.id.install_source_container);
        subHeaderView = (TextView) holder.findViewById(R.id.subHeaderNoTextView);

        // A non-null icon is what marks that setAppInfo has run. A call with a null icon stays
        // undisplayed until a later setAppInfo.
        if (icon != null) {
            refreshViews();
        }
    }
}
