/*
 * Orders entries by title only, using compareByName from the base class.
 */
package com.samsung.android.sm.core.data;

import app.request.BaseDataModel;

public class NameComparator extends BaseAppComparator {
    @Override
    int compare2(BaseDataModel left, BaseDataModel right) {
        return compareByName(left, right);
    }
}
