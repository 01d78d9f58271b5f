/*
 * Lays out storage category size entries in a grid that does not scroll on its own. The column
 * count is the screen width minus horizontal padding on both sides, divided by one item's width,
 * capped at 7, and set again on configuration change. Data is handed to UsageDetailAdapter.
 */
package com.samsung.android.sm.storage.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.UsageDetailAdapter;
import app.category.item.SizeInfo;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Optional;

public class UsageDetailGridView extends RecyclerView {
    public UsageDetailAdapter usageAdapter;

    public GridLayoutManager layoutManager;

    public UsageDetailGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupAdapter();
    }

    /**
     * Applies the current column count to the given manager; used on configuration change.
     */
    private void applyColumnCount(GridLayoutManager layoutManager2) {
        layoutManager2.setSpanCount(getColumnNum());
    }

    /**
     * Example: 1080 px width, 24 px padding and a 120 px item give (1080 - 48) / 120 = 8.6,
     * truncated to 8. A very narrow screen can give 0.
     */
    public final int computeColumnCount(Context context) {
        float itemWidth =
            context.getResources()
                .getDimension(R.dimen.user_file_usage_detail_text_width)
                + context.getResources().getDimension(R.dimen.user_file_usage_detail_color_item_size);
        float padding =
            context.getResources().getDimension(R.dimen.second_depth_circle_normal_padding_horizontal);
        return (int) ((context.getResources().getDisplayMetrics().widthPixels - padding * 2) / itemWidth);
    }



    public static void pushUsageData(List sizeInfos, UsageDetailAdapter usageDetailAdapter) {
        usageDetailAdapter.setItems(sizeInfos);
    }

    private int getColumnNum() {
        // The cap means the 8 columns from a wide screen become 7.
        return Math.min(computeColumnCount(getContext()), 7);
    }

    public final void setupAdapter() {
        // Nested scrolling is off so that the enclosing scroll view scrolls this grid with the
        // rest of the page.
        setNestedScrollingEnabled(false);
        usageAdapter = new UsageDetailAdapter(getContext());
        setAdapter(usageAdapter);
        layoutManager = new GridLayoutManager(getContext(), getColumnNum());
        setLayoutManager(layoutManager);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        SemLog.d("UsageDetailGridView", "onConfigurationChanged column : " + getColumnNum());
        // The Optional guards skip the update when no layout manager is set.
        Optional.ofNullable(layoutManager).ifPresent(this::applyColumnCount);
    }

    public void setUsageData(List<SizeInfo> usageList) {
        // The list goes to the adapter as given; the fragment filters it beforehand.
        Optional.ofNullable(usageAdapter).ifPresent((adapter) -> pushUsageData(usageList, adapter));
    }
}
