/*
 * Eases in along a cubic Bézier with control points (0.6, 0) and (0.83, 0.83).
 */
package com.samsung.android.sm.common.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineIn60 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[]{0.6f, 0.0f, 0.83f, 0.83f});

    public float getInterpolation(float x) {
        return this.cubic.getInterpolation(x);
    }
}
