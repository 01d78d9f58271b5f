/*
 * Lays out children as a RelativeLayout and draws rounded corners over them, using a corner helper
 * built from the same attributes in the constructor.
 */
package com.samsung.android.sm.iafd.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.util.SeslRoundedCorner;

import app.ui.RoundedCornerView;

public class RoundedCornerRelativeLayout extends RelativeLayout {
    public RoundedCornerView roundedCorner;

    public RoundedCornerRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.roundedCorner = new RoundedCornerView(context, attributeSet);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the corners are painted over them; the null check skips the
        // corners if the field has been cleared.
        super.dispatchDraw(canvas);
        SeslRoundedCorner seslRoundedCorner = this.roundedCorner;
        if (seslRoundedCorner != null) {
            seslRoundedCorner.drawRoundedCorner(canvas);
        }
    }
}
