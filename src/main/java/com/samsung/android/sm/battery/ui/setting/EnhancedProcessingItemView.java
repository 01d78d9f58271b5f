/*
 * Inflates a settings row made of a radio button, title, summary and divider line, and fills it
 * from XML attributes read when the view is constructed. The constructor stores the context before
 * initView, because attribute reading and inflation both use that field.
 */
package com.samsung.android.sm.battery.ui.setting;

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

public class EnhancedProcessingItemView extends RelativeLayout {

    public RadioButton radioButton;
    public TextView titleView;
    public TextView summaryView;
    public View dividerView;

    public Context context;
    public String title;
    public String summary;
    /**
     * Boxed flag, but getBoolean supplies a default, so it is non-null once setStyleable has run.
     */
    public Boolean showDivider;

    public EnhancedProcessingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {

        // Clears existing children so a repeated initView call does not stack a second copy of the
        // inflated layout.
        removeAllViews();

        // Must run before the setText calls below, which read the fields it fills.
        setStyleable(attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.enhanced_processing_item_view, this);

        radioButton = findViewById(R.id.radio_button);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        dividerView = findViewById(R.id.divider_line);

        titleView.setText(title);
        summaryView.setText(summary);
        // A missing divider attribute reads as true, so the line shows by default.
        dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    // attribute indices: 0 divider, 1 title, 2 summary
    private void setStyleable(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.EnhancedProcessingItemView);
        title = typedArray.getString(1);
        summary = typedArray.getString(2);
        showDivider = typedArray.getBoolean(0, true);
        // The array goes back to the shared pool here, so it must not be read after this call.
        typedArray.recycle();
    }

    public void setChecked(boolean isChecked) {
        radioButton.setChecked(isChecked);
    }
}
