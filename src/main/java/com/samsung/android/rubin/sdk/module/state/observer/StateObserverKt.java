/*
 * Holds the fixed list of StateObserver implementation classes, whose sole entry is
 * V15StateObserver.
 */
package com.samsung.android.rubin.sdk.module.state.observer;

import java.util.List;

import java.util.Collections;

public final class StateObserverKt {
    private static final List<Class<? extends StateObserver>> stateObserverModules = Collections.singletonList(V15StateObserver.class);

    /**
     * Returns the shared immutable list itself.
     */
    public static final List<Class<? extends StateObserver>> getStateObserverModules() {
        return stateObserverModules;
    }
}
