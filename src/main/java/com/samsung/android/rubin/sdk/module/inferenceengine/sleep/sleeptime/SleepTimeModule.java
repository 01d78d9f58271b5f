/*
 * Contract for fetching sleep times and for turning an Initializer into a BroadcastReceiver, each
 * result wrapped in an ApiResult with a CommonCode.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeptime;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepTime;

import java.util.List;

import listener.Initializer;

public interface SleepTimeModule extends UsingUri {
    /**
     * This read declares the checked NoSuchMethodException, so every caller must catch or rethrow
     * it.
     */
    ApiResult<List<SleepTime>,CommonCode> getSleepTimes() throws NoSuchMethodException;

    ApiResult<BroadcastReceiver,CommonCode> registerListener(Initializer initializer);
}
