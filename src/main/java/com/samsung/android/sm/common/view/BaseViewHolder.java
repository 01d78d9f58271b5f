package com.samsung.android.sm.common.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base row holder. It carries the corner type that RoundedCornerRecyclerView reads to round the
 * row (0 = no rounded corners).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private int cornerType;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public int getCornerType() {
        return cornerType;
    }

    public void setCornerType(int cornerType) {
        this.cornerType = cornerType;
    }
}
