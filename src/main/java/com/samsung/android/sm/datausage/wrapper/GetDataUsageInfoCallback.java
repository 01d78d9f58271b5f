package com.samsung.android.sm.datausage.wrapper;

import com.samsung.android.sm.datausage.wrapper.DataUsageNetworkManager.DataUsageInfo;

/**
 * Receives the result of a data usage info query.
 */
public interface GetDataUsageInfoCallback {
    public void onSuccess(DataUsageInfo info);
}
