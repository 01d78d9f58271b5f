/*
 * Declares how a client reads preferred devices: one listener registration and five queries. Every
 * method returns an ApiResult holding either a PreferredDevice list or a CommonCode error.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.TpoContext;
import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.DeviceType;
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredDevice;

import java.util.List;

import listener.Initializer;

public interface PreferredDeviceModule extends UsingUri {
    /**
     * Returns, wrapped in an ApiResult, the BroadcastReceiver set up for the given Initializer.
     */
    ApiResult<BroadcastReceiver, CommonCode> registerListener(Initializer preferredContactLogInitializer);

    /**
     * Has no parameters, unlike the overload below that takes a DeviceType. Like every query here,
     * it declares NoSuchMethodException.
     */
    ApiResult<List<PreferredDevice>, CommonCode> getPreferredDevices() throws NoSuchMethodException;
    ApiResult<List<PreferredDevice>, CommonCode> getPreferredDevices(DeviceType deviceType) throws NoSuchMethodException;
    ApiResult<List<PreferredDevice>, CommonCode> getPreferredDevicesForTimeRange(long timeRange) throws NoSuchMethodException;
    /**
     * Takes a TpoContext as its filter, and getPreferredDevicesForTimeRange takes a long timeRange
     * instead.
     */
    ApiResult<List<PreferredDevice>, CommonCode> getPreferredDevicesForTpoContext(TpoContext tpoContext) throws NoSuchMethodException;
    ApiResult<List<PreferredDevice>, CommonCode> getPreferredDevicesForAllConditions() throws NoSuchMethodException;
}
