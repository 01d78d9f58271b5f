/*
 * A circular text label that swaps its background drawable and text color between selected and
 * unselected looks. It attaches a FontScaler after inflation and passes it every configuration
 * change.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.android.sm_cn.R;

import app.ui.FontScaler;

public class CircleTextView extends AppCompatTextView {
    public final FontScaler themeHelper = new FontScaler();

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public final void initStyle() {
        setBackgroundResource(R.drawable.circle_bg_unselected);
        // The first color is a fixed light-theme resource. setSelected(false) later switches to
        // the theme-dependent unselected color.
        setTextColor(getResources().getColor(R.color.sesl_primary_text_color_light));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        themeHelper.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML, so instances built in code never
        // attach the scaler.
        themeHelper.attach(this);
    }

    @Override
    public void setSelected(boolean selected) {
        // super is not called, so only the look changes; View's own selected and drawable state
        // stay as they were.
        if (selected) {
            setBackgroundResource(R.drawable.circle_bg_selected);
            setTextColor(getResources().getColor(R.color.circle_selected_text_color_theme));
        } else {
            setBackgroundResource(R.drawable.circle_bg_unselected);
            setTextColor(getResources().getColor(R.color.circle_unselected_text_color_theme));
        }
    }
}
