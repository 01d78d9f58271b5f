/* Stand-in for the chart library's Easing (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.animation;

public class Easing {
    /** An easing curve: maps the animation fraction to the drawn fraction. */
    public interface EasingFunction {
        float getInterpolation(float input);
    }
}
