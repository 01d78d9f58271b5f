/* Stand-in for the chart library's point class as the tree names it (chart.utils.MPPointF, not
 * served by any registry): c is x, d is y. */
package chart.utils;

public class MPPointF {
    public float c;
    public float d;

    public MPPointF() {
    }

    public MPPointF(float x, float y) { this.c = x; this.d = y; }
}
