/* Stand-in for the chart library's ChartAnimator (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.animation;

/**
 * Plain animator: no frames in between, an animation ends at once at the easing's end value, so
 * the phases the renderers read are 1 after animate.
 */
public class ChartAnimator {
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public float getPhaseX() { return phaseX; }
    public float getPhaseY() { return phaseY; }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        phaseY = easing == null ? 1f : easing.getInterpolation(1f);
    }
}
