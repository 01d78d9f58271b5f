/*
 * Stand-in for the context SDK's RealtimeCollection module interface (not served by any
 * registry), as V30RealtimeCollection implements it.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.realtime;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.module.generalcollection.CollectionResultCode;
import com.samsung.android.rubin.sdk.module.generalcollection.model.SingleCollectionLog;

import kotlin.Unit;

public interface RealtimeCollection extends UsingUri {
    ApiResult<Unit, CollectionResultCode> addLog(SingleCollectionLog log);

    void submitLog();
}
