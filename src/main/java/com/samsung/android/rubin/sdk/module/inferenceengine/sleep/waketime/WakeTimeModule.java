/*
 * Contract for fetching wake times and for turning an Initializer into a BroadcastReceiver, each
 * result wrapped in an ApiResult with a CommonCode.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.WakeTime;

import java.util.List;

import listener.Initializer;

public interface WakeTimeModule extends UsingUri {
    /**
     * Unlike registerListener, this read declares the checked NoSuchMethodException, which callers
     * must handle.
     */
    ApiResult<List<WakeTime>,CommonCode> getWakeTimes() throws NoSuchMethodException;

    ApiResult<BroadcastReceiver,CommonCode> registerListener(Initializer initializer);
}
