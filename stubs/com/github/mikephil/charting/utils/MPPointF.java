/* Stand-in for the chart library's MPPointF (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.utils;

public class MPPointF extends chart.utils.MPPointF {
    public MPPointF(float x, float y) { super(x, y); }
}
