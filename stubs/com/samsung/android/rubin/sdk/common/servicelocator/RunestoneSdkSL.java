/*
 * Stand-in for the context SDK's service locator RunestoneSdkSL (not served by any registry): the
 * map from a type (Context, RunestoneLogger) to the object the host registered for it; the
 * modules look their Context and logger up here and throw NotRegisteredException when absent.
 */
package com.samsung.android.rubin.sdk.common.servicelocator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RunestoneSdkSL {
    public static final Map<Class<?>, Object> moduleMap = new ConcurrentHashMap<>();

    private RunestoneSdkSL() {
    }
}
