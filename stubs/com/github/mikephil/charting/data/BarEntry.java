/* Stand-in for the chart library's BarEntry (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }
    public BarEntry(float x, float y, Object data) { super(x, y, data); }

    /** Stacked values; these entries are built from one value each, so there are none. */
    public float[] v() { return null; }
    public float s() { return 0f; } // Sum of the negative stacked values (none, see v()).
}
