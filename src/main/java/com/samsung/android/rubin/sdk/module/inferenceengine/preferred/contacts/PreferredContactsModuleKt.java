/*
 * Holds one static list of PreferredContactsModule implementation classes, built in the static
 * initializer.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts;

import java.util.List;

import app.maps.o_2;

public final class PreferredContactsModuleKt {
    private static final List<Class<? extends PreferredContactsModule>> preferredContactsModules;

    static {
        // Only V15PreferredContactsModule is passed to o_2.d, so it is the sole class listed.
        preferredContactsModules = o_2.d(V15PreferredContactsModule.class);
    }

    public static final List<Class<? extends PreferredContactsModule>> getPreferredContactsModules() {
        return preferredContactsModules;
    }
}
