/*
 * Fills the battery info card for the full-charge phase. The percent info view is hidden while the
 * other three views stay visible. The time view's description gets -1 in place of a count and the
 * record's name as its text.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.view.View;

import app.battery.usage.AppStateRecord;

public class BatteryStatusWhenFullChargeUpdater extends BatteryStatusUpdater {

    public BatteryStatusWhenFullChargeUpdater(Context context) {
        mContext = context;
    }

    @Override
    public void updateViewByBatteryStatus(BatteryInfoProgressViewContainer container) {
        AppStateRecord batteryInfoModel = container.getBatteryInfo();

        container.getTimeTv().setVisibility(View.VISIBLE);
        container.getProgressBar().setVisibility(View.VISIBLE);
        container.getPercentTv().setVisibility(View.VISIBLE);
        container.getPercentInfoTv().setVisibility(View.GONE);

        setSpannableDescription(mContext, container.getTimeTv(), -1,
                batteryInfoModel.getName());
        setPercentViewText(mContext, container);
    }
}
