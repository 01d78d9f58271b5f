/*
 * Declares how a client reads preferred music genres: one listener registration and five queries.
 * Every method returns an ApiResult carrying either a PreferredMusicGenre list or a CommonCode
 * error.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.TpoContext;
import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicGenre;

import java.util.List;

import listener.Initializer;

public interface PreferredMusicGenreModule extends UsingUri {
    /**
     * Returns, wrapped in an ApiResult, the BroadcastReceiver set up for the given Initializer.
     */
    ApiResult<BroadcastReceiver, CommonCode> registerListener(Initializer preferredContactLogInitializer);

    ApiResult<List<PreferredMusicGenre>, CommonCode> getPreferredMusicGenres() throws NoSuchMethodException;
    /**
     * Overloads the no-argument query with a long genreId. Like every getter here, it declares
     * NoSuchMethodException.
     */
    ApiResult<List<PreferredMusicGenre>, CommonCode> getPreferredMusicGenres(long genreId) throws NoSuchMethodException;
    ApiResult<List<PreferredMusicGenre>, CommonCode> getPreferredMusicGenresForTimeRange(long timeRange) throws NoSuchMethodException;
    /**
     * Filters by a TpoContext, while the ForAllConditions variant takes no argument.
     */
    ApiResult<List<PreferredMusicGenre>, CommonCode> getPreferredMusicGenresForTpoContext(TpoContext tpoContext) throws NoSuchMethodException;
    ApiResult<List<PreferredMusicGenre>, CommonCode> getPreferredMusicGenresForAllConditions() throws NoSuchMethodException;
}
