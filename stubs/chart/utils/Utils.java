/* Stand-in for the chart library's Utils, which the tree names chart.utils.Utils (not served by
 * any registry): dp conversion and text measuring for the chart renderers. */
package chart.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

public class Utils {
    /** Converts dp to pixels with the display density. */
    public static float e(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Width of the text in the paint, in pixels. */
    public static int d(Paint paint, String text) { return (int) paint.measureText(text); }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }
}
