/* Stand-in for the chart library's BarData as the tree names it (chart.data.BarData, not served
 * by any registry): bar data sets and the bar width in x units. */
package chart.data;

import chart.datasets.IBarDataSet;

public class BarData extends c_2 {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... sets) { super(sets); }
    public void v(float width) { barWidth = width; } // setBarWidth
    public float u() { return barWidth; } // getBarWidth
}
