/* Stand-in for the chart library's IBarDataSet interface (com.github.mikephil.charting, not
 * served by any reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends chart.datasets.IBarDataSet {
}
