/*
 * Grid layout manager that, during key-driven focus search, first scrolls the grid so the item one
 * row below the focused item gets laid out. It shifts the focused item's adapter position by the
 * span count. If that target is valid and past the last visible position, it scrolls there. The
 * default focus search then runs from the same view. When the focused view is not a direct item,
 * the search retries from its parent.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public class InterceptFocusGridLayoutManager extends GridLayoutManager {


    public InterceptFocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public InterceptFocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public InterceptFocusGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int count = getItemCount();

        try {

            int fromPos = getPosition(focused);
            int span = getSpanCount();
            int lastVisibleItemPos = findLastVisibleItemPosition();

            if (View.FOCUS_UP == direction) {
                // Example with span 3 and focus at position 7: FOCUS_UP gives 4, FOCUS_DOWN gives
                // 10, and left or right keeps 7.
                fromPos -= span;
            } else if (View.FOCUS_DOWN == direction) {
                fromPos += span;
            }
            Log.i("InterceptFocusGridLayoutManager", "onInterceptFocusSearch , fromPos = " + fromPos + " , count = " + count + " , lastVisibleItemPos = " + lastVisibleItemPos);
            // Targets outside 0..count-1 are skipped, so pressing down on the last row does not
            // scroll. Upward targets never trigger scrolling here.
            if (fromPos >= 0 && fromPos < count) {
                // if target position is not visible to user, scroll to it first
                if (fromPos > lastVisibleItemPos) {
                    scrollToPosition(fromPos);
                }

            }
        } catch (ClassCastException e) {
            // getPosition fails with this exception for a view nested inside an item. The search
            // walks up to the parent until it reaches an item view.
            View parent = (View) focused.getParent();
            return onInterceptFocusSearch(parent, direction);
        }
        // Every non-exception path reaches this line, passing the original focused view, not the
        // shifted position.
        return super.onInterceptFocusSearch(focused, direction);
    }

}
