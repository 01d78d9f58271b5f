/*
 * Eases in and out along a cubic Bézier with control points (0.33, 0) and (0.1, 1). The one
 * getInterpolation method serves both the Android and the charting easing interfaces.
 */
package com.samsung.android.sm.common.visualeffect.interpolator;

import android.view.animation.Interpolator;

import com.github.mikephil.charting.animation.Easing;

public class SineInOut90 implements Interpolator, Easing.EasingFunction {
    Interpolator cubic = CubicUtil.toInterpolator(new float[]{0.33f, 0.0f, 0.1f, 1.0f});

    public float getInterpolation(float x) {
        return this.cubic.getInterpolation(x);
    }
}
