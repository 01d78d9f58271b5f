/*
 * Stand-in for the vendor framework's per-SIM carrier feature table (not served): a feature of SIM
 * slot n is the system property "<tag>.<n>", and the carrier id is the one the telephony stack
 * publishes for that slot (ro.carrier_id.<n>, -1 when unknown).
 */
package com.samsung.android.feature;

import android.os.SystemProperties;

public class SemCarrierFeature {
    private static final SemCarrierFeature INSTANCE = new SemCarrierFeature();

    public static SemCarrierFeature getInstance() {
        return INSTANCE;
    }

    public String getString(int phoneId, String tag, String def, boolean fromCache) {
        return SystemProperties.get(tag + "." + phoneId, def);
    }

    public int getCarrierId(int phoneId, boolean fromCache) {
        return SystemProperties.getInt("ro.carrier_id." + phoneId, -1);
    }
}
