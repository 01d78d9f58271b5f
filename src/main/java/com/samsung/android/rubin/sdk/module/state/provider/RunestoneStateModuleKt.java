/*
 * Holds the two RunestoneStateModule implementation classes, V15RunestoneStateModule and
 * V35RunestoneStateModule, in one static list.
 */
package com.samsung.android.rubin.sdk.module.state.provider;

import java.util.List;

import collection.ListFactory;

public final class RunestoneStateModuleKt {
    /**
     * A raw Class[] array lets the compiler skip checking each entry's type.
     */
    private static final List<Class<? extends RunestoneStateModule>> runestoneStateModules = ListFactory.listOf(new Class[]{V15RunestoneStateModule.class, V35RunestoneStateModule.class});

    public static final List<Class<? extends RunestoneStateModule>> getRunestoneStateModules() {
        return runestoneStateModules;
    }
}
