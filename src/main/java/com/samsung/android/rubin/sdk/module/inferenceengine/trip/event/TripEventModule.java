/*
 * Contract for reading trip events (the latest one, all of them, or those tied to a time) and the
 * locations of a given trip. It also turns an Initializer into a BroadcastReceiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip.event;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.model.TripEvent;
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.model.TripLocation;

import java.util.List;

import listener.Initializer;

public interface TripEventModule extends UsingUri {
    ApiResult<TripEvent,CommonCode> getLastTripEvent() throws NoSuchMethodException;

    ApiResult<List<TripEvent>,CommonCode> getTripEvents() throws NoSuchMethodException;

    ApiResult<List<TripEvent>,CommonCode> getTripEvents(long time) throws NoSuchMethodException;

    /**
     * Looks up locations by a numeric trip id rather than by time, returning them as a list of
     * TripLocation.
     */
    ApiResult<List<TripLocation>,CommonCode> getTripLocations(long tripId) throws NoSuchMethodException;

    ApiResult<BroadcastReceiver,CommonCode> registerListener(Initializer initializer);
}
