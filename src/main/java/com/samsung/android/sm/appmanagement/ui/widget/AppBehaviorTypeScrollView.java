/*
 * Horizontal scroll view whose first child is treated as a row of item views. After inflation it
 * listens for layout changes of that row and, on each one, scrolls so the first selected item is
 * centred in the visible width. If the first child is missing, is not a ViewGroup or has no
 * children at inflation, no listener is added and no scrolling happens.
 */
package com.samsung.android.sm.appmanagement.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class AppBehaviorTypeScrollView extends HorizontalScrollView {
    public static String TAG = "AppBehaviorTypeScrollView";
    public ViewGroup container;

    public AppBehaviorTypeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        scrollToSelected();
    }

    /**
     * Linear scan returning the first selected child, or null when none is selected.
     */
    public final View findSelectedView() {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            if (view.isSelected()) {
                Log.i(TAG, "findSelectedView at " + i);
                return view;
            }
        }

        return null;
    }

    // Scrolls so the selected child ends up horizontally centered
    public final void scrollToSelected() {
        View view = findSelectedView();
        if (view == null) {
            return;
        }

        // Position of the child's left edge relative to the visible area rather than to the whole
        // row.
        float scrollX = view.getX() - getScrollX();
        // Twice the needed offset, (left + width/2) - viewport/2, halved below. Example: left 500,
        // width 100, scroll 0, viewport 400 gives 700 and a scroll of 350, placing the child at
        // 150 to 250.
        float toScrollX = scrollX + view.getWidth() + scrollX - getWidth();
        scrollBy((int)(toScrollX / 2f), 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        View view = getChildAt(0);
        if (view == null) {
            return;
        }

        if (!(view instanceof ViewGroup)) {
            return;
        }

        container = (ViewGroup) view;
        // Only a row that already has children at inflation gets the listener;
        // HorizontalScrollView clamps scrollBy, so end items stop short of centre.
        if (container.getChildCount() > 0) {
            container.addOnLayoutChangeListener(this::onLayoutChange);
        }
    }
}
