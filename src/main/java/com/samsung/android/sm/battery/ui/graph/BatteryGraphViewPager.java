/*
 * A ViewPager for the battery graph that can be locked against swiping, reports taps as the index
 * of the current page, and can size its height either to its tallest child or to a separately
 * supplied view. The swipe flag is read once from XML attributes at construction. While it is
 * false, both touch hooks return false, so the pager neither intercepts nor consumes touches. Taps
 * reach the item listener in two ways: through a gesture detector attached as a touch listener,
 * and through the ordinary click listener. Height sizing follows the mode and target set by
 * setMeasureTarget, which requests a new layout so that onMeasure applies them.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import styleable.StyleableAttrs;

public class BatteryGraphViewPager extends ViewPager {
    private Context context;
    /**
     * Optional; while it is null, confirmed taps are still consumed but have no effect.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Selects the sizing rule in onMeasure; only 100 and 101 change the height spec, and any other
     * value measures as a plain ViewPager.
     */
    private int measureMode;
    private View measureTarget;
    private boolean swipeEnabled;

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (BatteryGraphViewPager.this.itemClickListener == null) {
                return true;
            }
            BatteryGraphViewPager.this.itemClickListener.onItemClick(BatteryGraphViewPager.this.getCurrentItem());
            return true;
        }
    }

    public BatteryGraphViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setup(attributeSet);
    }

    private void setup(AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(attributeSet, StyleableAttrs.BatteryGraphViewPager);
        // Reads the first attribute of the styleable array; swiping stays enabled when the layout
        // does not set it.
        this.swipeEnabled = obtainStyledAttributes.getBoolean(0, true);
        obtainStyledAttributes.recycle();
        // Only the touch listener below holds this detector, and it feeds the detector every
        // event.
        final GestureDetector gestureDetector = new GestureDetector(this.context, new TapGestureListener());
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning false leaves the event for the pager's own touch handling, so watching
                // for taps does not block paging.
                return false;
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BatteryGraphViewPager batteryGraphViewPager = BatteryGraphViewPager.this;
                if (batteryGraphViewPager.itemClickListener != null) {
                    BatteryGraphViewPager.this.itemClickListener.onItemClick(batteryGraphViewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * Mode 101 needs a non-null view here, or onMeasure falls back to the default sizing.
     */
    public void setMeasureTarget(View view, int i) {
        this.measureTarget = view;
        this.measureMode = i;
        requestLayout();
    }

    // Mode 100 sizes to the tallest child; mode 101 sizes to the measure target.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureMode = this.measureMode;
        if (measureMode == 100) {
            // An EXACTLY height is kept as given; only a flexible height is replaced by the
            // tallest child.
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            if (mode == View.MeasureSpec.UNSPECIFIED || mode == View.MeasureSpec.AT_MOST) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int maxHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View childAt = getChildAt(i);
                    // Each child is measured with unbounded height to get its natural height; with
                    // children of 120 and 180 pixels, the pager is forced to exactly 180.
                    childAt.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int measuredHeight = childAt.getMeasuredHeight();
                    if (measuredHeight > maxHeight) {
                        maxHeight = measuredHeight;
                    }
                }
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
            }
        } else if (measureMode == 101) {
            if (this.measureTarget == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            this.measureTarget.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredHeight2 = this.measureTarget.getMeasuredHeight();
            // Takes the larger of the target's natural height and the offered size: a 300 target
            // with 250 offered gives 300, while a 200 target gives 250.
            if (measuredHeight2 <= size) {
                measuredHeight2 = size;
            }
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight2, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With swiping off, touches are never intercepted, so child views still receive them.
        return this.swipeEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.swipeEnabled && super.onTouchEvent(motionEvent);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
