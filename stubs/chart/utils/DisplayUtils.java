/* Stand-in for the chart library's dp helper as the tree names it (chart.utils.DisplayUtils, not
 * served by any registry). */
package chart.utils;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static float convertDpToPixel(float dp) { return Utils.e(dp); }
}
