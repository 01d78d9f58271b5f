package app.welnetix;

import android.content.res.Resources;
import android.view.View;

/**
 * Gives a view the spoken label a screen reader reads for it (the "*_viva" strings), in place of
 * the text it shows.
 */
public class VivaHelper {

    public void applyVoiceLabel(Resources resources, View view, int stringId) {
        if (resources == null || view == null) {
            return;
        }
        view.setContentDescription(resources.getString(stringId));
    }

    public void applyVivaText(Resources resources, View view, int stringId) {
        applyVoiceLabel(resources, view, stringId);
    }
}
