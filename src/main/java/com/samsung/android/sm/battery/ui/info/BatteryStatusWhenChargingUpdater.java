/*
 * Draws the card while charging. All four views are shown, the time line is replaced by the
 * charger-connected label (time -1 takes the no-duration branch, in the battery title style), and
 * then the available-level line is written.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.view.View;

import com.samsung.android.sm_cn.R;

public class BatteryStatusWhenChargingUpdater extends BatteryStatusUpdater {

    public BatteryStatusWhenChargingUpdater(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void updateViewByBatteryStatus(BatteryInfoProgressViewContainer container) {
        container.getTimeTv().setVisibility(View.VISIBLE);
        container.getProgressBar().setVisibility(View.VISIBLE);
        container.getPercentTv().setVisibility(View.VISIBLE);
        container.getPercentInfoTv().setVisibility(View.VISIBLE);

        setSpannableDescription(mContext, container.getTimeTv(), -1,
                mContext.getString(R.string.charger_connected));

        setPercentViewText(mContext, container);
    }

}
