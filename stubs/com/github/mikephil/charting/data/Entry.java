/* Stand-in for the chart library's Entry (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.data;

public class Entry {
    protected float x;
    protected float y;
    protected Object data;

    public Entry(float x, float y) { this.x = x; this.y = y; }
    public Entry(float x, float y, Object data) { this(x, y); this.data = data; }
    public float r() { return x; } // x value
    public float o() { return y; } // y value
    public float f() { return x; } // x value (the other renamed form)
    public float c() { return y; } // y value (the other renamed form)
    public Object l() { return data; } // the data object given to the constructor

}
