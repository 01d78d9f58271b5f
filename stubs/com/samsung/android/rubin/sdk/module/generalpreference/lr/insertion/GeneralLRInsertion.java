/*
 * Stand-in for the context SDK's GeneralLRInsertion module interface (not served by any
 * registry), as V30GeneralLRInsertion implements it.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.insertion;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode;
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRLog;

import java.util.List;

import kotlin.Unit;

public interface GeneralLRInsertion extends UsingUri {
    ApiResult<Unit, GeneralPreferenceResultCode> addLog(GeneralLRLog log);

    ApiResult<Unit, GeneralPreferenceResultCode> submitLog();

    ApiResult<Unit, GeneralPreferenceResultCode> submitLogBulk(List<GeneralLRLog> logs);
}
