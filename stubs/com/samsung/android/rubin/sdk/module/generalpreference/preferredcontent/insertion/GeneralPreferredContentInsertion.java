/*
 * Stand-in for the context SDK's GeneralPreferredContentInsertion module interface (not served by
 * any registry), as V30GeneralPreferredContentInsertion implements it.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.insertion;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode;
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContentLog;

import java.util.List;

import kotlin.Unit;

public interface GeneralPreferredContentInsertion extends UsingUri {
    ApiResult<Unit, GeneralPreferenceResultCode> addLog(GeneralPreferredContentLog log);

    ApiResult<Unit, GeneralPreferenceResultCode> submitLog();

    ApiResult<Unit, GeneralPreferenceResultCode> submitLogBulk(List<GeneralPreferredContentLog> logs);
}
