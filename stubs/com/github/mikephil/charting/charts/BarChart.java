/* Stand-in for the chart library's BarChart (com.github.mikephil.charting, not served by any
 * reachable registry): a chart view over the Chart base here, written from the app's callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import app.chart.provider.BarDataProvider;
import chart.data.BarData;
import chart.renderer.BarChartRenderer;
import chart.renderer.DataRenderer;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class BarChart extends Chart<BarData> implements BarDataProvider {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected DataRenderer createRenderer() {
        return new BarChartRenderer(this, animator, viewPortHandler);
    }

    @Override public BarData getBarData() { return data; }
    public XAxis getXAxis() { return (XAxis) xAxis; }
    public YAxis getAxisLeft() { return (YAxis) axisLeft; }
    public YAxis getAxisRight() { return (YAxis) axisRight; }
}
