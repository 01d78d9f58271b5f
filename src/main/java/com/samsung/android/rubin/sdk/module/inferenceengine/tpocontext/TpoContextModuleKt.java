/*
 * Holds the fixed list of TpoContextModule implementation classes, with V22TpoContextModule as the
 * only entry.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext;

import java.util.List;

import java.util.Collections;

public final class TpoContextModuleKt {
    /**
     * singletonList fixes the size at one and rejects any modification.
     */
    private static final List<Class<? extends TpoContextModule>> tpoContextModules = Collections.singletonList(V22TpoContextModule.class);

    public static final List<Class<? extends TpoContextModule>> getTpoContextModules() {
        return tpoContextModules;
    }
}
