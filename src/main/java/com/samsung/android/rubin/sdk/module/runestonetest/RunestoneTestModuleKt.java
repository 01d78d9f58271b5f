/*
 * Holds the fixed list of RunestoneTestModule implementation classes, with V34RunestoneTestModule
 * as its only entry.
 */
package com.samsung.android.rubin.sdk.module.runestonetest;

import java.util.List;

import java.util.Collections;

public final class RunestoneTestModuleKt {
    /**
     * singletonList makes the list immutable and exactly one element long.
     */
    private static final List<Class<? extends RunestoneTestModule>> runestoneTestModules = Collections.singletonList(V34RunestoneTestModule.class);

    public static final List<Class<? extends RunestoneTestModule>> getRunestoneTestModules() {
        return runestoneTestModules;
    }
}
