/*
 * A linear layout manager that, when key focus moves up or down, scrolls the list ahead if the
 * next position lies beyond the last visible item. It then lets the normal focus search continue.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class InterceptFocusLinearLayoutManager extends LinearLayoutManager {
    public InterceptFocusLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InterceptFocusLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int focusDirection) {
        View view = focused;
        int count = getItemCount();
        try {
            // getPosition needs a direct child of the list; for a nested focused view it throws
            // ClassCastException, and the catch retries with the parent.
            int i = getPosition(view);
            int lastVisibleItemPos = findLastVisibleItemPosition();
            // Other directions leave the position unchanged. Example: focus on 5 moving down gives
            // 6, and with last visible 5 and count 10 the list scrolls to 6.
            switch (focusDirection) {
                case View.FOCUS_UP:
                    i--;
                    break;
                case View.FOCUS_DOWN:
                    i++;
                    break;
            }
            Log.i("InterceptFocusLinearLayoutManager", "onInterceptFocusSearch , fromPos = " + i + " , count = " + count + " , lastVisibleItemPos = " + lastVisibleItemPos);
            // Scroll ahead when focus moves past the last visible item
            if (i >= 0 && i < count && i > lastVisibleItemPos) {
                scrollToPosition(i);
            }
        } catch (ClassCastException e) {
            return onInterceptFocusSearch((View) view.getParent(), focusDirection);
        }
        return super.onInterceptFocusSearch(focused, focusDirection);
    }
}
