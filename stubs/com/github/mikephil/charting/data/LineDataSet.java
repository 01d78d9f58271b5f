/* Stand-in for the chart library's LineDataSet (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import chart.data.BaseDataSet;
import chart.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends BaseDataSet {
    public boolean drawFilled;
    public int fillColor = 0xFF8CEAFF;
    public int fillAlpha = 85;
    public float lineWidth = Utils.e(1f);
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public float circleRadius = Utils.e(4f);
    public float circleHoleRadius = Utils.e(2f);
    public int circleHoleColor = 0xFFFFFFFF;
    public List<Integer> circleColors = new ArrayList<>();
    public boolean drawHighlightIndicators = true;
    public DashPathEffect dashPathEffect;

    public LineDataSet(List values, String label) {
        super(values, label);
        circleColors.add(0xFF8CEAFF);
    }

    public void x0(boolean on) { drawHighlightIndicators = on; } // setDrawHighlightIndicators
    public void A0(boolean on) { drawFilled = on; } // setDrawFilled
    public void B0(int alpha) { fillAlpha = alpha; } // setFillAlpha (0-255)
    public void C0(int color) { fillColor = color; } // setFillColor
    public void D0(float dp) { circleHoleRadius = Utils.e(dp); } // setCircleHoleRadius, in dp
    public void E0() { dashPathEffect = null; } // disableDashedLine

    /** setCircleColors */
    @SuppressWarnings("unchecked")
    public void F0(List colors) {
        if (colors != null && !colors.isEmpty()) {
            circleColors = new ArrayList<>((List<Integer>) colors);
        }
    }

    public void G0(float dp) { circleRadius = Utils.e(dp); } // setCircleRadius, in dp
    public void H0(float dp) { lineWidth = Utils.e(dp); } // setLineWidth, in dp
    public void I0(boolean on) { drawCircleHole = on; } // setDrawCircleHole
    public void J0(boolean on) { drawCircles = on; } // setDrawCircles

    public int getCircleColor(int index) {
        return circleColors.get(Math.abs(index) % circleColors.size());
    }
}
