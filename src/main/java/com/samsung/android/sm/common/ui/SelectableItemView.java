/*
 * A compound row view that inflates a layout holding a radio button, a title, a summary and a
 * divider line into itself. It fills those views from XML attributes read once at construction.
 * setChecked and setSummary act only on the view references that initView looks up. Each null
 * guard lets a layout without one of those ids skip that part instead of crashing.
 */
package com.samsung.android.sm.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import styleable.StyleableAttrs;

public class SelectableItemView extends RelativeLayout {

    public final Context context;
    public RadioButton radioButton;
    public TextView summaryView;

    public String title;
    public String summary;
    public Boolean showDivider;

    public SelectableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void setStyleable(AttributeSet attrs) {
        // Indices follow the order of StyleableAttrs.SelectableItemView: 1 is the title, 2 the
        // summary and 0 the divider flag, which defaults to true when the attribute is absent. The
        // array must not be read after recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SelectableItemView);
        this.title = typedArray.getString(1);
        this.summary = typedArray.getString(2);
        this.showDivider = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    public final void initView(AttributeSet attrs) {
        // Clearing the children first means a repeated initView call cannot stack a second copy of
        // the inflated layout.
        removeAllViews();
        setStyleable(attrs);
        // Inflating with this view as root attaches the layout's views directly to this
        // RelativeLayout, so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.selectable_item_view, this);
        TextView titleView;
        View dividerLine;

        radioButton = findViewById(R.id.radio_button);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        dividerLine = findViewById(R.id.divider_line);

        if (titleView != null) {
            titleView.setText(title);
        }

        if (summaryView != null) {
            summaryView.setText(summary);
        }
        if (dividerLine != null) {
            dividerLine.setVisibility(showDivider ? VISIBLE : GONE);
        }
    }

    public void setChecked(boolean checked) {
        if (radioButton != null) {
            radioButton.setChecked(checked);
        }
    }

    public void setSummary(String summary) {
        if (summaryView == null) {
            return;
        }

        // A null or empty summary hides the view and keeps the previous summary field. This branch
        // only sets text, so once hidden the view stays GONE even after a later non-empty call.
        if (summary != null && !summary.isEmpty()) {
            this.summary = summary;
            summaryView.setText(summary);
        } else {
            summaryView.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled row is drawn at 40% opacity, on top of the normal enabled-state change.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
