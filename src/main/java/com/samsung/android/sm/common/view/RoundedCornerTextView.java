/*
 * A text view that hands the drawing of rounded corners to a helper built from its attributes and
 * returns that helper through the host interface.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.RoundedCornerView;
import rounded.RoundedCornerHost;

public class RoundedCornerTextView extends TextView implements RoundedCornerHost{
    public RoundedCornerView mCornerHelper;

    public RoundedCornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCornerHelper = createHelper(getContext(), attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The helper draws after the base dispatch step, so its corners land over what has already
        // been drawn.
        super.dispatchDraw(canvas);
        mCornerHelper.drawRoundedCorner(canvas);
    }

    @Override
    public RoundedCornerView getSeslInstance() {
        return mCornerHelper;
    }
}
