/*
 * Wraps the standard linear layout manager so that a layout pass throwing
 * IndexOutOfBoundsException is logged instead of crashing the list.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DcLinearLayoutManager extends LinearLayoutManager {
    public DcLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failed pass is abandoned, and the log records the state's item count at the moment of
        // failure.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("DcLinearLayoutManager", "indexOutOfBoundsException itemCount " + state.getItemCount() + ". " + e.getMessage());
        }
    }
}
