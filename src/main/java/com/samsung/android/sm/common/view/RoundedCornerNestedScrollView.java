/*
 * A nested scroll view whose corners are rounded by a helper created from its attributes. The
 * helper draws after the scrolled children and is shared through the host interface.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import app.ui.RoundedCornerView;
import rounded.RoundedCornerHost;

public class RoundedCornerNestedScrollView extends NestedScrollView implements RoundedCornerHost {
    public RoundedCornerView mCornerHelper;

    public RoundedCornerNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCornerHelper = createHelper(getContext(), attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the corner drawing sits on top of the scrolled content.
        super.dispatchDraw(canvas);
        mCornerHelper.drawRoundedCorner(canvas);
    }

    @Override
    public RoundedCornerView getSeslInstance() {
        return mCornerHelper;
    }
}
