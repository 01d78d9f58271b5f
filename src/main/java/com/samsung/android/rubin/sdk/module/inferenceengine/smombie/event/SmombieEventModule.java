/*
 * Contract for reading SmombieEvent records: all of them, the latest one in three variants, or
 * those selected by a start time. It also turns an Initializer into a BroadcastReceiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.event;

import android.content.BroadcastReceiver;

import com.samsung.android.rubin.sdk.common.UsingUri;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model.SmombieEvent;

import java.util.List;

import listener.Initializer;

public interface SmombieEventModule extends UsingUri {
    ApiResult<List<SmombieEvent>,CommonCode> readAllSmombieEvents() throws NoSuchMethodException;

    ApiResult<SmombieEvent,CommonCode> readLastSmombieEvent() throws NoSuchMethodException;

    ApiResult<SmombieEvent,CommonCode> readLastSmombieEventForTpoContextEvent() throws NoSuchMethodException;

    ApiResult<SmombieEvent,CommonCode> readLastWalkingEventForTpoContextEvent() throws NoSuchMethodException;

    /**
     * Takes the start time as a String, whereas readSmombieEvent takes it as a long and returns a
     * single event rather than a list.
     */
    ApiResult<List<SmombieEvent>,CommonCode> readSmombieEventListByTime(String startTime) throws NoSuchMethodException;

    ApiResult<SmombieEvent,CommonCode> readSmombieEvent(long startTime) throws NoSuchMethodException;

    ApiResult<BroadcastReceiver,CommonCode> registerListener(Initializer initializer);
}
