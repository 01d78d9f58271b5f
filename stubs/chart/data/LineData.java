/* Stand-in for the chart library's LineData as the tree names it (chart.data.LineData, not served
 * by any registry). */
package chart.data;

import g4.a_2;

public class LineData extends c_2 {
    public LineData(a_2... sets) { super(sets); }
}
