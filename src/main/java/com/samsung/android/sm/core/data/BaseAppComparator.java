/*
 * Base class for the app comparators. compareByName orders titles with the default-locale Collator
 * and returns -1 whenever either title is null or empty.
 */
package com.samsung.android.sm.core.data;

import android.text.TextUtils;

import java.text.Collator;

import app.request.BaseDataModel;

public abstract class BaseAppComparator {
    abstract int compare2(BaseDataModel baseDataModel, BaseDataModel baseDataModel2);

    int compareByName(BaseDataModel left, BaseDataModel right) {
        if (TextUtils.isEmpty(left.getTitle()) || TextUtils.isEmpty(right.getTitle())) {
            return -1;
        }
        return Collator.getInstance().compare(left.getTitle(), right.getTitle());
    }
}
