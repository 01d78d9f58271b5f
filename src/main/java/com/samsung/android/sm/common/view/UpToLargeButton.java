/*
 * A button that hands itself to a FontScaler once inflation finishes and forwards every
 * configuration change to it, leaving all text scaling to that helper.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.FontScaler;

public class UpToLargeButton extends AppCompatButton {
    public FontScaler helper = new FontScaler();

    public UpToLargeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        helper.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Attaching after inflation means the helper sees the button with its XML attributes
        // already applied.
        helper.attach(this);
    }
}
