/*
 * Holds the fixed list of RunestoneOdmModule implementation classes, with V34RunestoneOdmModule as
 * its only member.
 */
package com.samsung.android.rubin.sdk.module.odm;

import java.util.List;

import java.util.Collections;

public final class RunestoneOdmModuleKt {
    private static final List<Class<? extends RunestoneOdmModule>> runestoneOdmModules = Collections.singletonList(V34RunestoneOdmModule.class);

    /**
     * Returns the same list instance on every call.
     */
    public static final List<Class<? extends RunestoneOdmModule>> getRunestoneOdmModules() {
        return runestoneOdmModules;
    }
}
