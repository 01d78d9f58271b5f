package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.event;

import java.util.List;

import collection.PrivateFile;

public final class SmombieEventModuleKt {
    /**
     * One implementation class is listed, created once at class initialisation.
     */
    private static final List<Class<? extends SmombieEventModule>> smombieEventModules = PrivateFile.singletonList(V34SmombieEventModule.class);

    public static final List<Class<? extends SmombieEventModule>> getSmombieEventModules() {
        return smombieEventModules;
    }
}
