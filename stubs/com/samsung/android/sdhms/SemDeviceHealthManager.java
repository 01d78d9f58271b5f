/*
 * Stand-in for the vendor framework's com.samsung.android.sdhms.SemDeviceHealthManager (the
 * device health service's history API; not served by any registry). The vendor service logs
 * battery events and per-app battery use in the background; a device without it has logged
 * nothing, so both queries answer with empty lists (the callers then fall back to the current
 * battery state).
 */
package com.samsung.android.sdhms;

import java.util.ArrayList;
import java.util.List;

public class SemDeviceHealthManager {
    public List<SemBatteryEventHistory> getBatteryEventHistory(long startTime, long endTime, int days) {
        return new ArrayList<>();
    }

    public List<SemBatteryStats> getBatteryStats(int type, long startTime, long endTime, boolean detail) {
        return new ArrayList<>();
    }
}
