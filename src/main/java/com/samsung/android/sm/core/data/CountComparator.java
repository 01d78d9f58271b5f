/*
 * Orders entries by getUsageRatio, highest first; AppData sets that value from its weight. Ties go
 * to CacheSizeComparator, so usage percent and then name decide.
 */
package com.samsung.android.sm.core.data;

import app.request.BaseDataModel;

public class CountComparator extends BaseAppComparator {
    @Override
    public int compare2(BaseDataModel left, BaseDataModel right) {
        BaseAppComparator comparator = new CacheSizeComparator();
        if (left.getUsageRatio() > right.getUsageRatio()) {
            return -1;
        }
        if (left.getUsageRatio() < right.getUsageRatio()) {
            return 1;
        }
        return comparator.compare2(left, right);
    }
}
