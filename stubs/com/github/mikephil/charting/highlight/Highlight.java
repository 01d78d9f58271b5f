/* Stand-in for the chart library's Highlight (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.highlight;

public class Highlight extends chart.highlight.Highlight {
    public Highlight(float x, float y, int dataSetIndex) { super(x, y, dataSetIndex); }

    /** setDataIndex: which data of a combined chart this highlight belongs to. */
    public void l(int dataIndex) { setDataIndex(dataIndex); }
}
