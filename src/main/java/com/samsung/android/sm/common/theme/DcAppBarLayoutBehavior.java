/*
 * AppBarLayout behavior whose nested scrolling can be switched off at run time. While canScroll is
 * false, onStartNestedScroll returns false and pre-scroll and scroll events are not passed to the
 * base behavior, so the app bar stays where it is. Both constructors start with scrolling enabled.
 */
package com.samsung.android.sm.common.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class DcAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public boolean canScroll;

    public DcAppBarLayoutBehavior() {
        this.canScroll = true;
    }

    public boolean isScrollEnabled() {
        return this.canScroll;
    }

    public void setScrollEnabled(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public DcAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.canScroll = true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // When disabled, consumed is left untouched, so the scrolling child keeps the whole dy for
        // itself.
        if (isScrollEnabled()) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (isScrollEnabled()) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // The && short-circuits, so the base behavior is not even asked while scrolling is
        // disabled.
        return isScrollEnabled() && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
