/* Stand-in for the chart library's ViewPortHandler (com.github.mikephil.charting, not served by
 * any reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler extends chart.utils.ViewPortHandler {
}
