/*
 * Slides the tab indicator's left and right edges from the start title's rectangle to the end
 * title's rectangle, easing each edge differently so the indicator stretches and then shrinks. For
 * example, moving right at fraction 0.5, the left edge uses about 0.293 of its distance and the
 * right edge about 0.707.
 */
package ui.tab.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

import animation.Interpolations;

public class SlideTabInterpolator extends a_2 {
    /**
     * Sine-based curve: 0 gives 0, 0.5 gives about 0.293, and 1 gives 1. It starts slowly.
     */
    public static float easeIn(float f) {
        return (float) (1 - Math.cos(f * Math.PI / 2));
    }

    /**
     * 0 gives 0, 0.5 gives about 0.707, and 1 gives 1. It starts quickly.
     */
    public static float easeOut(float f) {
        return (float) Math.sin(f * Math.PI / 2);
    }

    @Override
    public void c(TabLayout layout, View startTitle, View endTitle, float fraction, Drawable indicator) {
        RectF titleStartRect = a(layout, startTitle);
        RectF titleEndRect = a(layout, endTitle);
        float leftFraction, rightFraction;
        // The leading edge eases out and the trailing edge eases in, depending on the direction of travel
        if (titleStartRect.left < titleEndRect.left) {
            leftFraction = easeIn(fraction);
            rightFraction = easeOut(fraction);
        } else {
            leftFraction = easeOut(fraction);
            rightFraction = easeIn(fraction);
        }
        // Rectangle edges are cut to int before interpolation, while top and bottom keep the
        // drawable's current values.
        indicator.setBounds(
                Interpolations.lerp((int) titleStartRect.left, (int) titleEndRect.left, leftFraction),
                indicator.getBounds().top,
                Interpolations.lerp((int) titleStartRect.right, (int) titleEndRect.right, rightFraction),
                indicator.getBounds().bottom
        );
    }
}
