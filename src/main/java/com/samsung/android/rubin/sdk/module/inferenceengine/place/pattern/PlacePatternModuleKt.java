/*
 * Keeps the PlacePatternModule implementation classes in one static list, filled once when the
 * class is initialized and returned by a getter.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern;

import java.util.List;

import app.maps.p_2;

public final class PlacePatternModuleKt {
    private static final List<Class<? extends PlacePatternModule>> placePatternModules;

    static {
        // p_2.i receives the V10, V22 and V30 class literals in that order, inside a single Class
        // array.
        placePatternModules = p_2.i(new Class[]{V10PlacePatternModule.class,
                V22PlacePatternModule.class, V30PlacePatternModule.class});
    }

    public static final List<Class<? extends PlacePatternModule>> getPlacePatternModules() {
        return placePatternModules;
    }
}
