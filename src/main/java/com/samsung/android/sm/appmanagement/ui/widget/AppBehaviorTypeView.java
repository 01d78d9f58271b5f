/*
 * Item view built from XML attributes that inflates an icon, a text and a background container.
 * The text attribute is required, and the icon is optional. With an icon, setSelected toggles
 * between icon only with narrow padding and icon plus text with wider inner padding. Without an
 * icon, the text always shows with the selected padding and selection changes only the base view
 * state.
 */
package com.samsung.android.sm.appmanagement.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import app.util5.DarkModeUtils;

import styleable.StyleableAttrs;

public class AppBehaviorTypeView extends LinearLayout {
    public Context context;
    public LinearLayout backgroundContainer;
    public ImageView iconView;
    public TextView textView;
    public Drawable icon;
    public String text;
    public int selectedHorizontalPadding;
    public int unselectedHorizontalPadding;
    public int verticalPadding;

    public AppBehaviorTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.app_behavior_type_view, this);

        // Paddings are 6 dp vertical, 6 dp inner horizontal when unselected and 12 dp inner
        // horizontal when selected, converted to pixels.
        verticalPadding = DarkModeUtils.dpToPx(6);
        unselectedHorizontalPadding = DarkModeUtils.dpToPx(6);
        selectedHorizontalPadding = DarkModeUtils.dpToPx(12);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.AppBehaviorTypeView);
        // Indexes 0 and 1 follow the order of the AppBehaviorTypeView attribute array: icon first,
        // then text.
        icon = ta.getDrawable(0);
        text = ta.getString(1);
        ta.recycle();

        // A missing text attribute makes inflation of this view fail.
        if (text == null) {
            throw new IllegalArgumentException("AppBehaviorTypeText must not be null!");
        }

        textView = findViewById(R.id.text);
        iconView = findViewById(R.id.icon);
        backgroundContainer = findViewById(R.id.background_container);

        textView.setText(text);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        // An icon item starts icon only unless the view already reports selected at this point.
        boolean selected = isSelected();
        if (icon == null) {
            resetLayoutMargins();
            textView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(selected ? View.VISIBLE: View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Per side, selected gives 0 outer plus 12 dp inner horizontal padding, and unselected gives 6
     * plus 6 dp. The horizontal inset stays the same, and only its split between this view and the
     * background container changes.
     */
    public final void applySelectedPadding() {
        setPadding(0, verticalPadding, 0, verticalPadding);
        backgroundContainer.setPadding(selectedHorizontalPadding, 0, selectedHorizontalPadding, 0);
    }

    public final void applyUnselectedPadding() {
        setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);
        backgroundContainer.setPadding(unselectedHorizontalPadding, 0, unselectedHorizontalPadding, 0);
    }

    /**
     * Used only for icon-less items: gives them the selected padding and removes the text's left
     * margin, since no icon sits beside it.
     */
    public final void resetLayoutMargins() {
        applySelectedPadding();
        LinearLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.leftMargin = 0;
        textView.setLayoutParams(params);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Icon-less items keep the layout set in initView whatever the selection.
        if (icon == null) {
            return;
        }

        if (selected) {
            applySelectedPadding();
            textView.setVisibility(View.VISIBLE);
        } else {
            applyUnselectedPadding();
            textView.setVisibility(View.GONE);
        }
    }
}
