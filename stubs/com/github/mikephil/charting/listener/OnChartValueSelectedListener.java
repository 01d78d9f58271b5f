/* Stand-in for the chart library's OnChartValueSelectedListener (com.github.mikephil.charting,
 * not served by any reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);
    void onNothingSelected();
}
