/*
 * Fills the battery info card for the learning-pattern phase in the same way as the full-charge
 * updater. It hides the percent info view and passes -1 with the record's name to the description
 * helper.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.view.View;

import app.battery.usage.AppStateRecord;

public class BatteryStatusWhenLearningPatternUpdater extends BatteryStatusUpdater {

    public BatteryStatusWhenLearningPatternUpdater(Context context) {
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
