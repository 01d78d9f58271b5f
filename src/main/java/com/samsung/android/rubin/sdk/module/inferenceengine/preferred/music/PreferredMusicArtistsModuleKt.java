/*
 * Holds one static list of PreferredMusicArtistsModule implementation classes, built once in the
 * static initializer.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music;

import java.util.List;

import app.maps.o_2;

public final class PreferredMusicArtistsModuleKt {
    private static final List<Class<? extends PreferredMusicArtistsModule>> preferredMusicArtistsModules;

    static {
        // Only V15PreferredMusicArtistsModule is passed to o_2.d, so the list names that one
        // class.
        preferredMusicArtistsModules = o_2.d(V15PreferredMusicArtistsModule.class);
    }

    public static final List<Class<? extends PreferredMusicArtistsModule>> getPreferredMusicArtistsModules() {
        return preferredMusicArtistsModules;
    }
}
