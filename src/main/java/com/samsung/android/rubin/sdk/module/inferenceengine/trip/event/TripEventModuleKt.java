/*
 * Holds the fixed list of TripEventModule implementation classes, whose sole entry is
 * V10TripEventModule.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip.event;

import java.util.List;

import java.util.Collections;

public final class TripEventModuleKt {
    private static final List<Class<? extends TripEventModule>> tripEventModules = Collections.singletonList(V10TripEventModule.class);

    /**
     * Hands back the shared immutable list, not a copy.
     */
    public static final List<Class<? extends TripEventModule>> getTripEventModules() {
        return tripEventModules;
    }
}
