/*
 * A ListView whose fitHeightToContent measures every adapter row and sets its own layout height to
 * their sum plus divider and fixed extras.
 */
package com.samsung.android.sm.battery.ui.issue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.sm_cn.R;

public class BatteryIssueListView extends ListView {
    public BatteryIssueListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sets the view height to the summed height of all rows.
    public void fitHeightToContent() {
        View view;
        // Integer.MIN_VALUE is the MeasureSpec.AT_MOST mode, so rows are at most the current
        // width; the height spec of 0 is UNSPECIFIED.
        int desiredWidth = MeasureSpec.makeMeasureSpec(getWidth(), Integer.MIN_VALUE);
        int totalHeight = 0;
        for (int i = 0; i < getAdapter().getCount(); i++) {
            view = getAdapter().getView(i, null, this);
            view.measure(desiredWidth, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // Adds the divider height for each row plus fixed extras: 3 rows of 100 px, 2 px dividers
        // and a 1 px dimen give 300 + 7 + 1 + 2 = 310.
        params.height = (totalHeight + (getDividerHeight() * getCount() + 1)) +
                        ((int) getResources().getDimension(R.dimen.sesl_list_divider_height)) + 2;
        setLayoutParams(params);
        requestLayout();
    }
}
