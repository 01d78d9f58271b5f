/*
 * A linear layout that rounds its corners by letting a helper, built from its layout attributes,
 * draw over the children; the host interface hands out the same helper.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.RoundedCornerView;
import rounded.RoundedCornerHost;

public class RoundedCornerLinearLayout extends LinearLayout implements RoundedCornerHost {
    public RoundedCornerView mCornerHelper;

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCornerHelper = createHelper(getContext(), attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Order matters: drawing the corners before super would let the children paint over them.
        super.dispatchDraw(canvas);
        mCornerHelper.drawRoundedCorner(canvas);
    }

    @Override
    public RoundedCornerView getSeslInstance() {
        return mCornerHelper;
    }
}
