/*
 * Draws the card for the disabled state: the time line is hidden, the progress bar and both
 * percent views are shown, and only the available-level line is written.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.view.View;

public class BatteryStatusWhenDisableUpdater extends BatteryStatusUpdater {

    public BatteryStatusWhenDisableUpdater(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void updateViewByBatteryStatus(BatteryInfoProgressViewContainer container) {
        container.getTimeTv().setVisibility(View.GONE);
        container.getProgressBar().setVisibility(View.VISIBLE);
        container.getPercentTv().setVisibility(View.VISIBLE);
        container.getPercentInfoTv().setVisibility(View.VISIBLE);

        setPercentViewText(mContext, container);
    }

}
