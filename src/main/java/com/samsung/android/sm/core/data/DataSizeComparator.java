/*
 * Orders entries by getCount, largest first; AppData fills that value from its type field. Equal
 * counts fall back to name order.
 */
package com.samsung.android.sm.core.data;

import app.request.BaseDataModel;

public class DataSizeComparator extends BaseAppComparator {
    @Override
    int compare2(BaseDataModel left, BaseDataModel right) {
        if (left.getCount() > right.getCount()) {
            return -1;
        }
        if (left.getCount() < right.getCount()) {
            return 1;
        }
        return compareByName(left, right);
    }
}
