/*
 * Carries one UidDetail lookup result to the adapter's updateView, so the row can be updated on
 * the main looper after the detail was fetched through TaskRunner.
 */
package com.samsung.android.sm.datausage.ui.DataUsageDetail;

import com.samsung.android.sm.datausage.wrapper.NetworkLoader.AppItem;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.UidDetail;

public class UpdateViewTask implements Runnable {
    public final DataUsageDetailAdapter adapter;
    public final UidDetail detail;
    public final AppItem item;
    public final DataUsageDetailAdapter.ViewHolder holder;

    public UpdateViewTask(DataUsageDetailAdapter adapter, UidDetail detail, AppItem item, DataUsageDetailAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.detail = detail;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void run() {
        adapter.updateView(detail, item, holder);
    }
}
