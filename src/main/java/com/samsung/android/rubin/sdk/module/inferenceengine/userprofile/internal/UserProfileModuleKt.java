/*
 * Holds the fixed list of UserProfileModule implementation classes, containing only
 * V15UserProfileModule.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal;

import java.util.List;

import java.util.Collections;

public final class UserProfileModuleKt {
    private static final List<Class<? extends UserProfileModule>> userProfileModules = Collections.singletonList(V15UserProfileModule.class);

    /**
     * Returns the shared immutable list, so callers that need changes must copy it first.
     */
    public static final List<Class<? extends UserProfileModule>> getUserProfileModules() {
        return userProfileModules;
    }
}
