/*
 * Holds the fixed list of WakeTimeModule implementation classes, with V30WakeTimeModule as its
 * only entry.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime;

import java.util.List;

import java.util.Collections;

public final class WakeTimeModuleKt {
    private static final List<Class<? extends WakeTimeModule>> wakeTimeModules = Collections.singletonList(V30WakeTimeModule.class);

    /**
     * Hands back the shared static list itself, not a copy.
     */
    public static final List<Class<? extends WakeTimeModule>> getWakeTimeModules() {
        return wakeTimeModules;
    }
}
