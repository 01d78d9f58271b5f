package com.samsung.android.rubin.sdk.module.state.observer;

import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;

import result.UnitResult;

/**
 * Unlike the other module interfaces here, this one does not extend UsingUri.
 */
public interface StateObserver {
    ApiResult<UnitResult,CommonCode> registerListener(StateListener stateListener);

    ApiResult<UnitResult,CommonCode> unregisterListener(StateListener stateListener);
}
