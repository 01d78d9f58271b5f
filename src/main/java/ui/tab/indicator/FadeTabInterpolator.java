/*
 * Animates the tab indicator between two titles by fading rather than sliding. The bounds snap
 * from the start title's rectangle to the end title's rectangle halfway through, while the alpha
 * runs down and then back up. Only the left and right edges change; top and bottom are kept.
 */
package ui.tab.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

import animation.Interpolations;

public class FadeTabInterpolator extends a_2 {
    @Override
    public void c(TabLayout layout, View startTitle, View endTitle, float fraction, Drawable indicator) {
        // The switch to the end title happens at fraction 0.5, the same point where the fade turns
        // from out to in.
        RectF titleRect = a(layout, fraction < 0.5f ? startTitle : endTitle);
        // Fade out over the first half, then fade in over the second half
        float alpha = fraction < 0.5f ?
                Interpolations.lerpInRange(1, 0, 0, 0.5f, fraction)
                : Interpolations.lerpInRange(0, 1, 0.5f, 1, fraction);
        indicator.setBounds((int) titleRect.left, indicator.getBounds().top,
                (int) titleRect.right, indicator.getBounds().bottom);
        // Scales the 0 to 1 alpha to the Drawable range 0 to 255, with the fraction part
        // truncated.
        indicator.setAlpha((int) (alpha * 255));
    }
}
