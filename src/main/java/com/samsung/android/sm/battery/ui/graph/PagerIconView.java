/*
 * Inflates a two-icon page indicator into this layout, rounds its container's corners, and marks
 * the current page by showing its icon fully opaque and dimming the other to 30% alpha.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class PagerIconView extends LinearLayout {

    private RoundedCornerLinearLayout iconContainer;
    private ImageView[] pageIcons;
    private Context context;

    public PagerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void initViews() {
        View view = inflate(context, R.layout.pager_icon_layout, this);
        iconContainer = view.findViewById(R.id.icon_container);
        iconContainer.setRoundedCorners(12);

        pageIcons = new ImageView[2];
        // Icons are looked up by counting up from page_0's id, so the second icon's id must be
        // exactly page_0's id plus one.
        int idx = R.id.page_0;
        for (int i = 0; i < pageIcons.length; i++) {
            pageIcons[i] = view.findViewById(idx++);
        }

        setSelected(0);
    }

    /**
     * A position outside 0 to 1 matches no icon, so both icons end up dimmed.
     */
    public void setSelected(int position) {
        for (int i = 0; i < pageIcons.length; i++) {
            if (i == position) {
                pageIcons[i].setAlpha(1.0f);
            } else {
                pageIcons[i].setAlpha(0.3f);
            }
        }
    }
}
