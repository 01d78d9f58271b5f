/*
 * Holds the icon and name views of one security list row, found once when the row is created so
 * SecurityAnimAdapter can rebind them without searching again.
 */
package com.samsung.android.sm.security.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public class SecurityViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView nameText;

    public SecurityViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.security_list_icon);
        nameText = view.findViewById(R.id.security_list_name);
    }
}
