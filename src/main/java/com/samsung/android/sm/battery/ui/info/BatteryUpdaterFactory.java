/*
 * Defines a single-method contract that supplies a battery status updater for a given integer
 * phase.
 */
package com.samsung.android.sm.battery.ui.info;

public interface BatteryUpdaterFactory {

    /**
     * The interface places no limit on which phase values are accepted.
     */
    BatteryStatusUpdater getBatteryStatusUpdater(int phase);
}
