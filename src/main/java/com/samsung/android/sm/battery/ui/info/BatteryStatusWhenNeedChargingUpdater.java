/*
 * Fills the battery info card for the need-charging phase. The steps match the estimated-usage
 * updater: all four views are visible, and the time text is built from the record's scan count and
 * the left label before the percent views are filled.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.view.View;

import com.samsung.android.sm_cn.R;

import app.battery.usage.AppStateRecord;

public class BatteryStatusWhenNeedChargingUpdater extends BatteryStatusUpdater {

    public BatteryStatusWhenNeedChargingUpdater(Context context) {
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
