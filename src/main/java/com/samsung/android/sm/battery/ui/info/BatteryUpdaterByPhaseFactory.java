/*
 * Maps an integer phase code to the updater that lays out the battery info card, handing each new
 * updater the stored context.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;

public class BatteryUpdaterByPhaseFactory implements BatteryUpdaterFactory {

    private Context mContext;

    public BatteryUpdaterByPhaseFactory(Context context) {
        mContext = context;
    }

    @Override
    public BatteryStatusUpdater getBatteryStatusUpdater(int type) {
        // Each call returns a new updater, so callers should keep the result rather than ask again
        // for the same phase. Codes 1 and 9 both yield the unknown-phase layout.
        switch (type) {
            case 1:
                return new BatteryStatusWhenUnknownUpdater(mContext);
            case 2:
                return new BatteryStatusWhenChargingUpdater(mContext);
            case 3:
                return new BatteryStatusWhenEstimatedChargeUpdater(mContext);
            case 4:
                return new BatteryStatusWhenEstimatedUsageUpdater(mContext);
            case 5:
                return new BatteryStatusWhenFullChargeUpdater(mContext);
            case 6:
                return new BatteryStatusWhenNeedChargingUpdater(mContext);
            case 8:
                return new BatteryStatusWhenLearningPatternUpdater(mContext);
            case 9:
                // Without a battery there is no level or time to show, as for an unknown phase.
                return new BatteryStatusWhenUnknownUpdater(mContext);
            // Any code not listed, including 7, 0 and negatives, falls back to the disable updater
            // rather than failing.
            default:
                return new BatteryStatusWhenDisableUpdater(mContext);
        }
    }

}
