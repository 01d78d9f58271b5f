/*
 * Places entries whose isEnabled is false before enabled ones; AppData sets that flag from
 * selected. Entries with equal flags fall back to name order.
 */
package com.samsung.android.sm.core.data;

import app.request.BaseDataModel;

public class SystemAppComparator extends BaseAppComparator {
    @Override
    int compare2(BaseDataModel left, BaseDataModel right) {
        if (left.isEnabled() && !right.isEnabled()) {
            return 1;
        }
        if (left.isEnabled() || !right.isEnabled()) {
            return compareByName(left, right);
        }
        return -1;
    }
}
