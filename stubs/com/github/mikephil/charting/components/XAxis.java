/* Stand-in for the chart library's XAxis (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.components;

public class XAxis extends chart.components.XAxis implements AxisBase {
    public void a0(XAxisPosition position) { setPosition(position); } // setPosition
}
