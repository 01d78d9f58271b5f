/* Stand-in for the chart library's LineData (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.data;

import chart.data.l_2;

public class LineData extends l_2 {
    public LineData(LineDataSet... sets) { super(sets); }
}
