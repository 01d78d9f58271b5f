/*
 * Declares how a client reads preferred music artists: one listener registration and five queries.
 * Every method returns an ApiResult with either a PreferredMusicArtist list or a CommonCode error.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.TpoContext;
import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicArtist;

import java.util.List;

import listener.Initializer;

public interface PreferredMusicArtistsModule extends UsingUri {
    /**
     * Returns, inside an ApiResult, the BroadcastReceiver set up for the given Initializer.
     */
    ApiResult<BroadcastReceiver, CommonCode> registerListener(Initializer preferredContactLogInitializer);

    ApiResult<List<PreferredMusicArtist>, CommonCode> getPreferredMusicArtists() throws NoSuchMethodException;
    /**
     * Overloads the no-argument query with a long artistId. Both, like every getter here, declare
     * NoSuchMethodException.
     */
    ApiResult<List<PreferredMusicArtist>, CommonCode> getPreferredMusicArtists(long artistId) throws NoSuchMethodException;
    ApiResult<List<PreferredMusicArtist>, CommonCode> getPreferredMusicArtistsForTimeRange(long timeRange) throws NoSuchMethodException;
    /**
     * Takes the TpoContext as the condition, unlike the time-range query, which takes a long.
     */
    ApiResult<List<PreferredMusicArtist>, CommonCode> getPreferredMusicArtistsForTpoContext(TpoContext tpoContext) throws NoSuchMethodException;
    ApiResult<List<PreferredMusicArtist>, CommonCode> getPreferredMusicArtistsForAllConditions() throws NoSuchMethodException;
}
