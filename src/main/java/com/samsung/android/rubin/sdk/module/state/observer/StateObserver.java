/*
 * Contract for adding and removing a StateListener. Each call returns an ApiResult whose payload
 * is Unit, so only its CommonCode part carries information.
 */
package com.samsung.android.rubin.sdk.module.state.observer;

import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;

import kotlin.Unit;

public interface StateObserver {
    ApiResult<Unit,CommonCode> registerListener(StateListener stateListener);

    ApiResult<Unit,CommonCode> unregisterListener(StateListener stateListener);
}
