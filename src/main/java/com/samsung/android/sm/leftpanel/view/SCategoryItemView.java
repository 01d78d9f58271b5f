/*
 * Builds a list row from XML attributes for its icon, title, subtitle and subtitle visibility,
 * inflates its child layout into itself and fills those views; the icon and subtitle can later be
 * replaced through the setters.
 */
package com.samsung.android.sm.leftpanel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import styleable.StyleableAttrs;

public class SCategoryItemView extends LinearLayout {
    private Drawable icon;
    private String title;
    private String subTitle;
    private ImageView iconView;
    private TextView subTitleView;
    private boolean subTitleVisible = false;
    private Context context;

    public SCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(attrs);
    }

    /**
     * Attributes are read before inflating because their values go straight into the newly found
     * child views.
     */
    private void initView(AttributeSet attrs) {
        setStyleable(attrs);

        LayoutInflater.from(context).inflate(R.layout.s_category_item_view, this);
        iconView = findViewById(R.id.icon);
        iconView.setImageDrawable(icon);

        TextView titleView = findViewById(R.id.title_text);
        titleView.setText(title);

        subTitleView = findViewById(R.id.sub_title_text);
        subTitleView.setText(subTitle);

        subTitleView.setVisibility(subTitleVisible ? VISIBLE : GONE);
    }

    private void setStyleable(AttributeSet attrs) {
        // Values are read by position in the styleable array; a missing attribute leaves icon or
        // text null, and visibility defaults to hidden.
        TypedArray t = context.obtainStyledAttributes(attrs, StyleableAttrs.SCategoryItemView);
        icon = t.getDrawable(0);
        title = t.getString(3);
        subTitle = t.getString(1);
        subTitleVisible = t.getBoolean(2, false);
        // The TypedArray must not be read after recycling.
        t.recycle();
    }

    /**
     * Only the shown image changes; the icon field keeps the XML value.
     */
    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    /**
     * Visibility is left alone, so new text stays hidden when the subtitle was gone.
     */
    public void setSubTitleText(String subTitle) {
        subTitleView.setText(subTitle);
    }
}
