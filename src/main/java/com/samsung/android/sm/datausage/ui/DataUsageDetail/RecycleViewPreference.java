/*
 * A preference whose layout holds a RecyclerView for the per-app usage rows. Each bind sets up a
 * vertical linear layout with no item animator and attaches the shared DataUsageDetailAdapter.
 */
package com.samsung.android.sm.datausage.ui.DataUsageDetail;

import android.content.Context;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public class RecycleViewPreference extends Preference {
    public Context context;
    public DataUsageDetailAdapter adapter;
    public RecycleViewPreference(Context context, DataUsageDetailAdapter adapter) {
        super(context);
        setLayoutResource(R.layout.data_usage_recycle_view_layout);
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.data_recycle_view);
        // The RecyclerView takes focus only if none of its children want it.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // With no item animator, rows refreshed by setItems appear without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }
}
