package layout;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout direction helpers.
 */
public final class TouchDelegateHelper {
    private TouchDelegateHelper() {
    }

    /** True when the current locale lays out right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
