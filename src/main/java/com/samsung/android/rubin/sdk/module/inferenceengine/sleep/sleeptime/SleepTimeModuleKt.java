/*
 * Holds the fixed list of SleepTimeModule implementation classes, whose sole entry is
 * V15SleepTimeModule.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeptime;

import java.util.List;

import java.util.Collections;

public final class SleepTimeModuleKt {
    /**
     * Collections.singletonList is immutable, so any attempt to add entries throws
     * UnsupportedOperationException.
     */
    private static final List<Class<? extends SleepTimeModule>> sleepTimeModules = Collections.singletonList(V15SleepTimeModule.class);

    public static final List<Class<? extends SleepTimeModule>> getSleepTimeModules() {
        return sleepTimeModules;
    }
}
