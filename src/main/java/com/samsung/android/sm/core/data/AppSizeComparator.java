/*
 * Orders entries by getTimestamp, largest first; in AppData that value carries appSize. Equal
 * values fall back to name order.
 */
package com.samsung.android.sm.core.data;

import app.request.BaseDataModel;

public class AppSizeComparator extends BaseAppComparator {
    @Override
    public int compare2(BaseDataModel left, BaseDataModel right) {
        if (left.getTimestamp() > right.getTimestamp()) {
            return -1;
        }
        if (left.getTimestamp() < right.getTimestamp()) {
            return 1;
        }
        return compareByName(left, right);
    }
}
