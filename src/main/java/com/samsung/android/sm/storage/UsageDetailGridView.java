/*
 * Fills a GridLayout with one colour-and-label item for each of the seven storage categories (ids
 * 0 to 6) and sets the column count from the screen width. All items are removed and rebuilt on
 * construction and on every configuration change, because a rotation changes the width and so the
 * number of columns.
 */
package com.samsung.android.sm.storage;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridLayout;

import androidx.databinding.DataBindingUtil;

import app.databinding.IndexedBinding;
import app.storage.StorageCategory;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class UsageDetailGridView extends GridLayout {

    public UsageDetailGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rebuildItems(false);
    }

    /**
     * Divides the usable width, screen width minus horizontal padding on both sides, by one item's
     * width and truncates: e.g. 1080 px minus 2 × 48 px is 984 px, and items of 200 + 40 px give 4
     * columns.
     */
    private int computeColumnCount(Context context) {
        float usageDetailTextWidth = context.getResources().getDimension(
                R.dimen.user_file_usage_detail_text_width);
        float usageDetailColorWidth = context.getResources().getDimension(
                R.dimen.user_file_usage_detail_color_item_size);
        float grandTotalWidth = usageDetailTextWidth + usageDetailColorWidth;
        float sidePadding = 2 * context.getResources().getDimension(
                R.dimen.second_depth_circle_normal_padding_horizontal);
        float remainingWidth = context.getResources().getDisplayMetrics().widthPixels - sidePadding;
        return (int) (remainingWidth / grandTotalWidth);
    }

    private void rebuildItems(boolean isOrientationChanged) {
        removeAllViews();
        setColumnCount(getColumnNum());
        // The bound of 7 matches the cap in getColumnNum, so at most one row is filled when the
        // screen is wide.
        for (int index = 0; index < 7; index++) {
            addUsageItem(StorageCategory.fromId(index));
        }
    }

    private void addUsageItem(StorageCategory category) {
        IndexedBinding indexedBinding =
                (IndexedBinding) DataBindingUtil.inflate(
                        LayoutInflater.from(getContext()),
                        R.layout.user_file_usage_detail_item,
                        null,
                        false);
        // setPosition receives the category's resolved colour int, not an index.
        indexedBinding.setPosition(getContext().getColor(category.getColorRes()));
        indexedBinding.emptyView.setText(getContext().getString(category.getLabelRes()));
        // Inflated without a parent, so addView is what attaches it and gives it GridLayout
        // parameters.
        addView(indexedBinding.getRoot());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SemLog.d("UsageDetailGridView", "onConfigurationChanged column : " + getColumnNum());
        rebuildItems(true);
    }

    private int getColumnNum() {
        return Math.min(computeColumnCount(getContext()), 7);
    }
}
