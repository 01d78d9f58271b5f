/*
 * Holds one static list of PreferredDeviceModule implementation classes, filled once in the static
 * initializer.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device;

import java.util.List;

import app.maps.o_2;

public final class PreferredDeviceModuleKt {
    private static final List<Class<? extends PreferredDeviceModule>> preferredDeviceModules;

    static {
        // V10PreferredDeviceModule is the single class literal handed to o_2.d.
        preferredDeviceModules = o_2.d(V10PreferredDeviceModule.class);
    }

    public static final List<Class<? extends PreferredDeviceModule>> getPreferredDeviceModules() {
        return preferredDeviceModules;
    }
}
