/*
 * Turns the first four entries of an array into a cubic Bézier interpolator; a shorter array
 * throws.
 */
package com.samsung.android.sm.common.visualeffect.interpolator;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class CubicUtil {
    public static Interpolator toInterpolator(float[] params) {
        return PathInterpolatorCompat.create(params[0], params[1], params[2], params[3]);
    }
}
