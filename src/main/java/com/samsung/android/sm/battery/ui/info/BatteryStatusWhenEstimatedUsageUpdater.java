/*
 * Fills the battery info card for the phase with an estimated remaining usage time. It makes all
 * four views visible, builds the time text from the record's scan count and the left label, and
 * then fills the percent views through the inherited helper.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.view.View;

import com.samsung.android.sm_cn.R;

import app.battery.usage.AppStateRecord;

public class BatteryStatusWhenEstimatedUsageUpdater extends BatteryStatusUpdater {

    public BatteryStatusWhenEstimatedUsageUpdater(Context context) {
        mContext = context;
    }

    @Override
    public void updateViewByBatteryStatus(BatteryInfoProgressViewContainer container) {
        AppStateRecord batteryInfoModel = container.getBatteryInfo();

        container.getTimeTv().setVisibility(View.VISIBLE);
        container.getProgressBar().setVisibility(View.VISIBLE);
        container.getPercentTv().setVisibility(View.VISIBLE);
        container.getPercentInfoTv().setVisibility(View.VISIBLE);

        setSpannableDescription(mContext, container.getTimeTv(),
                batteryInfoModel.getScanCount(), mContext.getText(R.string.left));
        setPercentViewText(mContext, container);
        setPercentViewText(mContext, container);
    }
}
