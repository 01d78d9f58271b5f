/*
 * Holds the view references for one app row, taken from a generated RamListItemBinding. The fields
 * stay null until bindViews copies them from the binding, which is why the adapter calls bindViews
 * at the start of each bind before touching them.
 */
package com.samsung.android.sm.ram;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.databinding.RamListItemBinding;

import com.samsung.android.sm.common.view.BaseViewHolder;

class AppViewHolder extends BaseViewHolder {
    TextView nameText;
    TextView summaryText;
    ImageView iconView;
    RelativeLayout itemLayout;
    CheckBox checkBox;
    private RamListItemBinding binding;
    View divider;

    AppViewHolder(RamListItemBinding ramListItemBinding) {
        super(ramListItemBinding.getRoot());
        this.binding = ramListItemBinding;
    }

    /**
     * Each call reassigns the same views from the binding.
     */
    public void bindViews() {
        this.itemLayout = binding.rootLayout;
        this.iconView = binding.appIcon;
        this.nameText = binding.appName;
        this.summaryText = binding.appDetail;
        this.divider=binding.dividerLine;
        this.checkBox=binding.checkBox;
    }
}
