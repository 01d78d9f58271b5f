/* Stand-in for the chart library's bar data-set interface as the tree names it
 * (chart.datasets.IBarDataSet, not served by any registry). */
package chart.datasets;

import g4.a_2;

public interface IBarDataSet extends a_2 {
    int J(); // Highlight colour.
    float A(); // Bar border width, in dp.
}
