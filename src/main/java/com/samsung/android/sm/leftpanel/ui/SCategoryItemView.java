/*
 * A reusable list row that inflates its own layout into this LinearLayout. It reads the icon,
 * title, subtitle and subtitle visibility from XML attributes once, at construction. Afterwards
 * only the icon and subtitle text can be changed.
 */
package com.samsung.android.sm.leftpanel.ui;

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
    public Context context;

    public ImageView iconView;
    public TextView subTitleView;
    public boolean subTitleVisible = false;

    public Drawable icon;
    public String title;
    public String subTitle;

    public SCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void setStyleable(AttributeSet attr) {
        // Indexes 0–3 must follow the attribute order of StyleableAttrs.SCategoryItemView. Absent
        // attributes give null values and a hidden subtitle. The array is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attr, StyleableAttrs.SCategoryItemView);
        icon = array.getDrawable(0);
        title = array.getString(3);
        subTitle = array.getString(1);
        subTitleVisible = array.getBoolean(2, false);
        array.recycle();
    }

    public final void init(AttributeSet attr) {
        setStyleable(attr);

        LayoutInflater.from(context).inflate(R.layout.s_category_item_view, this);

        iconView = findViewById(R.id.icon);
        iconView.setImageDrawable(icon);

        TextView titleView = findViewById(R.id.title_text);
        titleView.setText(title);

        subTitleView = findViewById(R.id.sub_title_text);
        subTitleView.setText(subTitle);
        // The subtitle is hidden unless the attribute sets it visible.
        subTitleView.setVisibility(subTitleVisible ? VISIBLE : GONE);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * Changes the text only; a subtitle hidden by its attribute stays hidden.
     */
    public void setSubTitleText(String textValue) {
        subTitleView.setText(textValue);
    }
}
