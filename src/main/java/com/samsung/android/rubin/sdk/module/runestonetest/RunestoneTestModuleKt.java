package com.samsung.android.rubin.sdk.module.runestonetest;

import java.util.List;

import collection.PrivateFile;

public final class RunestoneTestModuleKt {
    private static final List<Class<? extends RunestoneTestModule>> runestoneTestModules = PrivateFile.singletonList(V34RunestoneTestModule.class);

    public static final List<Class<? extends RunestoneTestModule>> getRunestoneTestModules() {
        return runestoneTestModules;
    }
}
