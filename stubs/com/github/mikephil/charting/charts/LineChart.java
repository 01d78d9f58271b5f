/* Stand-in for the chart library's LineChart (its axes are the renamed f3 axis classes the tree's
 * callers of LineChart use) (com.github.mikephil.charting, not served by any reachable registry):
 * a chart view over the Chart base here, written from the app's callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import chart.renderer.DataRenderer;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import f3.h_2;
import f3.i_2;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected chart.components.XAxis createXAxis() { return new h_2(); }

    @Override
    protected chart.components.YAxis createYAxis(chart.components.YAxis.AxisDependency dependency) {
        return new i_2(dependency);
    }

    @Override
    protected DataRenderer createRenderer() {
        return new LineChartRenderer(this, animator, viewPortHandler);
    }

    @Override public LineData getLineData() { return data; }
    public h_2 getXAxis() { return (h_2) xAxis; }
    public i_2 getAxisLeft() { return (i_2) axisLeft; }
    public i_2 getAxisRight() { return (i_2) axisRight; }
}
