/*
 * Contract for querying UserProfile records by profile key, by PeriodType, by both, or all at
 * once. It also offers a lookup by profile key and value key that yields strings, and a listener
 * receiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.PeriodType;
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.UserProfile;

import java.util.List;

import listener.Initializer;

public interface UserProfileModule extends UsingUri {
    ApiResult<List<UserProfile>,CommonCode> getUserProfiles(String profileKey) throws NoSuchMethodException;

    ApiResult<List<UserProfile>,CommonCode> getUserProfiles(PeriodType periodType) throws NoSuchMethodException;

    /**
     * Combines the two filters that the single-argument overloads above apply separately.
     */
    ApiResult<List<UserProfile>,CommonCode> getUserProfiles(PeriodType periodType, String profileKey) throws NoSuchMethodException;

    ApiResult<List<UserProfile>,CommonCode> getAllUserProfiles() throws NoSuchMethodException;

    ApiResult<BroadcastReceiver,CommonCode> registerListener(Initializer initializer);

    /**
     * Unlike the other getUserProfiles overloads, this one returns plain strings and declares no
     * checked exception.
     */
    ApiResult<List<String>,CommonCode> getUserProfiles(String profileKey, String valueKey);
}
