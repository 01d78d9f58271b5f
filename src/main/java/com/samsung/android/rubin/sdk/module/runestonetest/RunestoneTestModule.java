/*
 * Contract for two test calls, one on the log server and one on the Runestone server. Each returns
 * Unit, so only the CommonCode carries information.
 */
package com.samsung.android.rubin.sdk.module.runestonetest;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;

import kotlin.Unit;

public interface RunestoneTestModule extends UsingUri {
    ApiResult<Unit,CommonCode> testLogServer();

    ApiResult<Unit,CommonCode> testRunestoneServer();
}
