/* Stand-in for the chart library's CombinedChart (com.github.mikephil.charting, not served by any
 * reachable registry): a chart view over the Chart base here, written from the app's callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import app.chart.provider.BarDataProvider;
import chart.data.BarData;
import chart.data.c_2;
import chart.data.p_2;
import chart.renderer.DataRenderer;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

/** Bars and lines in one chart, drawn in the draw order. */
public class CombinedChart extends Chart<CombinedData> implements BarDataProvider {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private DrawOrder[] drawOrder = DrawOrder.values();

    public CombinedChart(Context context) { super(context); }
    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected DataRenderer createRenderer() {
        return new CombinedChartRenderer(this, animator, viewPortHandler);
    }

    public DrawOrder[] getDrawOrder() { return drawOrder; }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            drawOrder = order;
            setRenderer(renderer);
        }
    }

    @Override public BarData getBarData() { return data == null ? null : data.getBarData(); }
    @Override public LineData getLineData() { return data == null ? null : data.getLineData(); }

    /** CombinedData here holds bars and lines only, so there is no scatter, candle or bubble data. */
    public p_2 getScatterData() { return null; }
    public c_2 getCandleData() { return null; }
    public c_2 getBubbleData() { return null; }
    public XAxis getXAxis() { return (XAxis) xAxis; }
    public YAxis getAxisLeft() { return (YAxis) axisLeft; }
    public YAxis getAxisRight() { return (YAxis) axisRight; }
}
