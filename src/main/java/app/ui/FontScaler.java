/*
 * Caps a TextView's text scaling at 1.2 times its unscaled size. It records the size the view
 * would have at font scale 1 and applies the capped scale again whenever the configuration
 * changes, so attach must run first to record that base size.
 */
package app.ui;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

public class FontScaler {
    public float baseTextSize;
    public float fontScale = 1.0f;

    public void attach(TextView textView) {
        if (textView == null) {
            return;
        }

        fontScale = textView.getResources().getConfiguration().fontScale;
        // For example, 36px at scale 1.5 gives a base of 24px, which updateTextSize then sets as
        // 24 × 1.2 = 28.8px.
        baseTextSize = textView.getTextSize() / fontScale;

        updateTextSize(textView);
    }

    public void onConfigurationChanged(TextView textView, Configuration newConfig) {
        // Compares against the stored scale, which may already be capped, so a scale above 1.2
        // applies the cap again; a null view only updates the stored scale.
        if (newConfig != null && newConfig.fontScale != fontScale) {
            this.fontScale = newConfig.fontScale;
            updateTextSize(textView);
        }
    }

    public final void updateTextSize(TextView textView) {
        final float maxFontScale = 1.2f;

        if (fontScale > maxFontScale) {
            // The cap is written back into fontScale as well.
            fontScale = maxFontScale;
        }

        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * fontScale);
        }
    }
}
