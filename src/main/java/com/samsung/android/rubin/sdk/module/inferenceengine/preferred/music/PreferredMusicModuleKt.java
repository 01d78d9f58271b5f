/*
 * Holds one static list of PreferredMusicModule implementation classes, built in the static
 * initializer.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music;

import java.util.List;

import app.maps.o_2;

public final class PreferredMusicModuleKt {
    private static final List<Class<? extends PreferredMusicModule>> preferredMusicModules;

    static {
        // Only V15PreferredMusicModule is handed to o_2.d.
        preferredMusicModules = o_2.d(V15PreferredMusicModule.class);
    }

    public static final List<Class<? extends PreferredMusicModule>> getPreferredMusicModules() {
        return preferredMusicModules;
    }
}
