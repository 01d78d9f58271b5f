package com.samsung.android.rubin.sdk.module.odm;

import java.util.List;

import collection.PrivateFile;

public final class RunestoneOdmModuleKt {
    /**
     * A single registered implementation; the same list is returned on every call.
     */
    private static final List<Class<? extends RunestoneOdmModule>> runestoneOdmModules = PrivateFile.singletonList(V34RunestoneOdmModule.class);

    public static final List<Class<? extends RunestoneOdmModule>> getRunestoneOdmModules() {
        return runestoneOdmModules;
    }
}
