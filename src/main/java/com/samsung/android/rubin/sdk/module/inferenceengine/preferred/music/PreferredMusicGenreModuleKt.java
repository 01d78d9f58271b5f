/*
 * Holds one static list of PreferredMusicGenreModule implementation classes, filled once in the
 * static initializer.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music;

import java.util.List;

import app.maps.o_2;

public final class PreferredMusicGenreModuleKt {
    private static final List<Class<? extends PreferredMusicGenreModule>> preferredMusicGenreModules;

    static {
        // V15PreferredMusicGenreModule is the only class literal passed to o_2.d.
        preferredMusicGenreModules = o_2.d(V15PreferredMusicGenreModule.class);
    }

    public static final List<Class<? extends PreferredMusicGenreModule>> getPreferredMusicGenreModules() {
        return preferredMusicGenreModules;
    }
}
