/* Stand-in for the chart library's LimitLine (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import chart.component.ComponentBase;
import chart.utils.Utils;

/** A horizontal line at a value of a y axis. */
public class LimitLine extends ComponentBase {
    public final float limit;
    public final String label;
    public int lineColor = Color.rgb(237, 91, 91);
    public float lineWidth = Utils.e(2f);
    public DashPathEffect dashPathEffect;

    public LimitLine(float limit, String label) { this.limit = limit; this.label = label; }
    public void t(int color) { lineColor = color; } // setLineColor
    public void u(float dp) { lineWidth = Utils.e(dp); } // setLineWidth, in dp

    /** enableDashedLine(lineLength, spaceLength, phase) */
    public void l(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }
}
