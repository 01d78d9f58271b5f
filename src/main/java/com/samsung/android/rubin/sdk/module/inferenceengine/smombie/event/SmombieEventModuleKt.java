/*
 * Holds the fixed, single-entry list of SmombieEventModule implementation classes, naming
 * V34SmombieEventModule.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.event;

import java.util.List;

import java.util.Collections;

public final class SmombieEventModuleKt {
    private static final List<Class<? extends SmombieEventModule>> smombieEventModules = Collections.singletonList(V34SmombieEventModule.class);

    /**
     * Returns the shared immutable list itself, so callers cannot modify it.
     */
    public static final List<Class<? extends SmombieEventModule>> getSmombieEventModules() {
        return smombieEventModules;
    }
}
