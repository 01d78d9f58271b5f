/*
 * Single-method callback that hands a DataUsageInfo result to onSuccess.
 */
package com.samsung.android.sm.datausage.wrapper;


public interface GetDataUsageInfoCallback {
    public void onSuccess(DataUsageInfo info);
}
