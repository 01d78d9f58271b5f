package app.device;

import android.content.Context;
import android.view.View;

/**
 * Gives a section heading the text a screen reader announces for it, so the heading is read with
 * its full meaning rather than only the short title shown.
 */
public final class TextStyler {

    private TextStyler() {
    }

    public static void applyStyledText(Context context, View view, String text) {
        if (view == null || text == null) {
            return;
        }
        view.setContentDescription(text);
    }
}
