/*
 * Orders entries by getUsagePercent, highest first; AppData fills that value from its usageRatio
 * field. Equal values fall back to compareByName.
 */
package com.samsung.android.sm.core.data;

import app.request.BaseDataModel;

public class CacheSizeComparator extends BaseAppComparator {
    @Override
    public int compare2(BaseDataModel left, BaseDataModel right) {
        if (left.getUsagePercent() > right.getUsagePercent()) {
            return -1;
        }
        if (left.getUsagePercent() < right.getUsagePercent()) {
            return 1;
        }
        return compareByName(left, right);
    }
}
