/*
 * Draws rounded corners over a RecyclerView's items and over the list as a whole. Two corner
 * helpers are built from the view's attributes. An item decoration, added in the constructor, runs
 * after the children are drawn. It applies the per-item corners each error-row holder requests,
 * then draws the list's corners last so they sit on top.
 */
package com.samsung.android.sm.iafd.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppErrorViewHolder;
import app.ui.RoundedCornerView;

public class RoundedCornerRecyclerView extends RecyclerView {
    /**
     * Shared by all items and reconfigured for each child inside every draw pass.
     */
    public RoundedCornerView itemRoundedCorner;
    public RoundedCornerView listRoundedCorner;

    public RoundedCornerRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundedCornerRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initCorners(context, attributeSet);
        addItemDecoration(new RoundedCornerDecoration());
    }

    public void setRoundedCorners(int roundedEnds) {
        // Changes only the list's outer corners; item corners come from each holder on every draw.
        this.listRoundedCorner.setRoundedCorners(roundedEnds);
    }

    public final void initCorners(Context context, AttributeSet attributeSet) {
        this.itemRoundedCorner = new RoundedCornerView(context, attributeSet);
        this.listRoundedCorner = new RoundedCornerView(context, attributeSet);
    }

    // Rounds the corners of each item as its holder asks, then those of the whole list.
    public class RoundedCornerDecoration extends RecyclerView.ItemDecoration {
        public RoundedCornerDecoration() {
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
            super.onDrawOver(canvas, recyclerView, state);
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);
                // Holders of other types get no item corners.
                if (childViewHolder instanceof AppErrorViewHolder) {
                    RoundedCornerRecyclerView.this.itemRoundedCorner.setRoundedCorners(((AppErrorViewHolder) childViewHolder).getRoundedCorners());
                    RoundedCornerRecyclerView.this.itemRoundedCorner.drawRoundedCorner(childAt, canvas);
                }
            }
            RoundedCornerRecyclerView.this.listRoundedCorner.drawRoundedCorner(canvas);
        }
    }
}
