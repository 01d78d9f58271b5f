/* Stand-in for the chart library's chart-data base under the renamed name chart.data.c_2 that
 * app/chart/provider uses (not served by any registry); the data classes extend it. */
package chart.data;

import g4.a_2;

public abstract class c_2 extends ChartView {
    protected c_2(a_2... sets) { super(sets); }
}
