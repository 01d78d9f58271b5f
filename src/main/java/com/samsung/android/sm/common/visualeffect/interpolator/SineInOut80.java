/*
 * Eases in and out along a cubic Bézier with control points (0.33, 0) and (0.2, 1).
 */
package com.samsung.android.sm.common.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineInOut80 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[]{0.33f, 0.0f, 0.2f, 1.0f});

    public float getInterpolation(float x) {
        return this.cubic.getInterpolation(x);
    }
}
