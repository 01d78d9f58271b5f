/*
 * Hides the time, progress bar, percent and percent info views, so the card shows no battery
 * figures; the battery record is never read.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.view.View;

public class BatteryStatusWhenUnknownUpdater extends BatteryStatusUpdater {

    public BatteryStatusWhenUnknownUpdater(Context context) {
        mContext = context;
    }

    @Override
    public void updateViewByBatteryStatus(BatteryInfoProgressViewContainer container) {
        container.getTimeTv().setVisibility(View.GONE);
        container.getProgressBar().setVisibility(View.GONE);
        container.getPercentTv().setVisibility(View.GONE);
        container.getPercentInfoTv().setVisibility(View.GONE);
    }
}
