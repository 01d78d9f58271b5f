package com.samsung.android.rubin.sdk.module.state.observer;

import java.util.List;

import collection.PrivateFile;

public final class StateObserverKt {
    /**
     * Lists only V15StateObserver, built once when this class initialises.
     */
    private static final List<Class<? extends StateObserver>> stateObserverModules = PrivateFile.singletonList(V15StateObserver.class);

    public static final List<Class<? extends StateObserver>> getStateObserverModules() {
        return stateObserverModules;
    }
}
