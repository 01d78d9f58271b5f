/*
 * Eases out along a cubic Bézier with control points (0.17, 0.17) and (0.4, 1).
 */
package com.samsung.android.sm.common.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineOut60 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[]{0.17f, 0.17f, 0.4f, 1.0f});

    public float getInterpolation(float x) {
        return this.cubic.getInterpolation(x);
    }
}
