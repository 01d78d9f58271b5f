/*
 * Stand-in for the context SDK's RunestoneStateModule interface (not served by any registry), as
 * V15RunestoneStateModule implements it.
 */
package com.samsung.android.rubin.sdk.module.state.provider;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.state.model.RunestoneAdditionalState;
import com.samsung.android.rubin.sdk.module.state.model.RunestoneOperationMode;
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState;

public interface RunestoneStateModule extends UsingUri {
    ApiResult<RunestoneState, CommonCode> getRunestoneState();

    ApiResult<RunestoneOperationMode, CommonCode> getRunestoneOperationMode();

    ApiResult<Boolean, CommonCode> isRunestoneAvailable();

    ApiResult<RunestoneAdditionalState, CommonCode> getAdditionalRunestoneState();
}
