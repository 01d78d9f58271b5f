/*
 * A recycler view that rounds corners at two levels, using two helpers built from the same
 * attributes. An item decoration runs after the items are drawn: it sets the item helper to each
 * row's corner type and draws on that row, then the edge helper rounds the whole list. Only the
 * edge helper is exposed through the host interface.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.RoundedCornerView;
import rounded.RoundedCornerHost;

public class RoundedCornerRecyclerView extends RecyclerView implements RoundedCornerHost {

    /**
     * Shared by all rows, so its corner type must be set again before every draw.
     */
    public RoundedCornerView mItemCornerHelper;
    public RoundedCornerView mEdgeCornerHelper;

    public RoundedCornerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemCornerHelper = createHelper(getContext(), attrs);
        mEdgeCornerHelper = createHelper(getContext(), attrs);

        addItemDecoration(new CornerItemDecoration());
    }

    @Override
    public RoundedCornerView getSeslInstance() {
        return mEdgeCornerHelper;
    }

    public class CornerItemDecoration extends RecyclerView.ItemDecoration {

        public CornerItemDecoration() {
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            // Round each item by its own corner type, then the list edges
            final int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // Children whose holders are not BaseViewHolder get no item corners.
                if (holder instanceof BaseViewHolder) {
                    int cornerType = ((BaseViewHolder) holder).getCornerType();
                    mItemCornerHelper.setRoundedCorners(cornerType);
                    mItemCornerHelper.drawRoundedCorner(view, c);
                }
            }

            // Edge corners are drawn last so they sit over the item corners.
            mEdgeCornerHelper.drawRoundedCorner(c);
        }
    }
}
