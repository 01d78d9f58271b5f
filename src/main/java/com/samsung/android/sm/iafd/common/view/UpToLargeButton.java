/*
 * Button that hands itself to a font-scaling helper when inflation finishes and again on every
 * configuration change, so the helper sees each new configuration.
 */
package com.samsung.android.sm.iafd.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.FontScaler;

public class UpToLargeButton extends AppCompatButton {

    public FontScaler largeScreenHelper = new FontScaler();

    public UpToLargeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        largeScreenHelper.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Called only for buttons inflated from XML; one created in code gets only the
        // configuration callbacks.
        largeScreenHelper.attach(this);
    }
}
