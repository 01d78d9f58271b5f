/*
 * Declares how a client reads preferred music: one listener registration and five queries. Every
 * method returns an ApiResult holding either a PreferredMusic list or a CommonCode error.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.TpoContext;
import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusic;

import java.util.List;

import listener.Initializer;

public interface PreferredMusicModule extends UsingUri {
    /**
     * Returns, inside an ApiResult, the BroadcastReceiver for the given Initializer.
     */
    ApiResult<BroadcastReceiver, CommonCode> registerListener(Initializer preferredContactLogInitializer);

    ApiResult<List<PreferredMusic>, CommonCode> getPreferredMusic() throws NoSuchMethodException;
    /**
     * Overloads getPreferredMusic with a long musicId. Every getter here declares
     * NoSuchMethodException.
     */
    ApiResult<List<PreferredMusic>, CommonCode> getPreferredMusic(long musicId) throws NoSuchMethodException;
    ApiResult<List<PreferredMusic>, CommonCode> getPreferredMusicForTimeRange(long timeRange) throws NoSuchMethodException;
    /**
     * Takes a TpoContext, whereas the time-range query takes a long.
     */
    ApiResult<List<PreferredMusic>, CommonCode> getPreferredMusicForTpoContext(TpoContext tpoContext) throws NoSuchMethodException;
    ApiResult<List<PreferredMusic>, CommonCode> getPreferredMusicForAllConditions() throws NoSuchMethodException;
}
