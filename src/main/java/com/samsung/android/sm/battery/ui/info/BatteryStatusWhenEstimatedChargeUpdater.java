/*
 * Fills the battery info card for the phase with an estimated time until full charge. It shows the
 * time, progress bar, percent and percent info views. It then builds the time text from the
 * record's retry count and the until_full label, and fills the percent views through the
 * base-class helper.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.view.View;

import com.samsung.android.sm_cn.R;

import app.battery.usage.AppStateRecord;

public class BatteryStatusWhenEstimatedChargeUpdater extends BatteryStatusUpdater {

    public BatteryStatusWhenEstimatedChargeUpdater(Context context) {
        mContext = context;
    }

    @Override
    public void updateViewByBatteryStatus(BatteryInfoProgressViewContainer container) {
        AppStateRecord batteryInfoModel = container.getBatteryInfo();

        container.getTimeTv().setVisibility(View.VISIBLE);
        container.getProgressBar().setVisibility(View.VISIBLE);
        container.getPercentTv().setVisibility(View.VISIBLE);
        container.getPercentInfoTv().setVisibility(View.VISIBLE);

        setSpannableDescription(mContext, container.getTimeTv(), batteryInfoModel.getRetryCount(),
                mContext.getText(R.string.until_full));
        setPercentViewText(mContext, container);
        setPercentViewText(mContext, container);
    }
}
