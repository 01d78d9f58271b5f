package app.util3;

import android.content.Context;
import android.widget.TextView;

/**
 * Accessibility text for views whose spoken text differs from, or adds to, what they show.
 */
public final class AccessibilityUtils2 {
    private AccessibilityUtils2() {
    }

    /**
     * Screen readers read label for the view instead of its text.
     */
    public static void setAccessibilityLabel(Context context, TextView view, String label) {
        view.setContentDescription(label);
    }
}
