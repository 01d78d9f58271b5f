/*
 * Shows a two-page dot indicator for a graph, brightening the first child of the selected page
 * view and dimming the other. A click on a page selects it and passes its index to the listener
 * stored by setOnIndicatorClickListener, which must be set before any click. Each page rebuilds
 * its spoken description whenever it sends an accessibility event.
 */
package com.samsung.android.sm.battery.ui.graph;

import app.battery.graph.GraphPositionListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import com.samsung.android.sm_cn.R;

public class DotIndicatorView extends LinearLayout implements View.OnClickListener {
    GraphPositionListener indicatorListener;
    private LinearLayout[] pageViews;
    private final Context context;

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void initViews() {
        View view = View.inflate(context, R.layout.dot_indicator_layout, this);
        // Exactly two pages. The loops below and the spoken total of 2 all depend on this count.
        pageViews = new LinearLayout[2];
        int pageId = R.id.page_0;
        for (int i = 0; i < 2; i++) {
            pageViews[i] = view.findViewById(pageId);
            final int pageIndex = i;
            pageViews[i].setAccessibilityDelegate(new AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Base label uses the 1-based page number and a total of 2. For example,
                    // pageIndex 1 gives the arguments 2 and 2.
                    stringBuilder.append(context.getString(R.string.tts_pager,
                            pageIndex + 1, 2));
                    if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        // Only the first page adds the default-page note on focus.
                        if (pageIndex == 0) {
                            stringBuilder.append(", ");
                            stringBuilder.append(context.getString(R.string.tts_pager_default_page));
                        }
                    } else if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        stringBuilder.append(", ");
                        stringBuilder.append(context.getString(R.string.tts_pager_current_page));
                    }
                    // Set before the super call so the description is already updated when the
                    // event is sent on.
                    pageViews[pageIndex].setContentDescription(stringBuilder.toString());
                    stringBuilder.setLength(0);
                    super.sendAccessibilityEvent(host, eventType);
                }
            });
            pageViews[i].setOnClickListener(this);
            // The second view is found only if page_1 directly follows page_0.
            pageId++;
        }
        setSelected(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other id are ignored.
        if (id == R.id.page_0) {
            setSelected(0);
            indicatorListener.onPositionChanged(0);
        } else if (id == R.id.page_1) {
            setSelected(1);
            indicatorListener.onPositionChanged(1);
        }
    }

    /**
     * For example, setSelected(1) gives page 0 alpha 0.4 and page 1 alpha 0.8. Any value other
     * than 0 or 1 dims both pages.
     */
    public void setSelected(int arg) {
        for (int i = 0; i < 2; i++) {
            if (i == arg) {
                pageViews[i].getChildAt(0).setAlpha(0.8F);
            } else {
                pageViews[i].getChildAt(0).setAlpha(0.4F);
            }
        }
    }

    public void setOnIndicatorClickListener(GraphPositionListener graphPositionListener) {
        indicatorListener = graphPositionListener;
    }
}
