/* Stand-in for the chart library's BarDataSet (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import chart.data.BaseDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet extends BaseDataSet implements IBarDataSet {
    protected float borderWidth;

    public BarDataSet(List values, String label) {
        super(values, label);
        highlightColor = Color.BLACK;
    }

    public void w0(int color) { highlightColor = color; } // setHighLightColor
    @Override public int J() { return highlightColor; }
    @Override public float A() { return borderWidth; }
}
