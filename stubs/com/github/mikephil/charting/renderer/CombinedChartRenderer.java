/* Stand-in for the chart library's CombinedChartRenderer (com.github.mikephil.charting, not
 * served by any reachable registry): one sub-renderer per data type, in the chart's draw order.
 * h() builds them (the tree's CombinedDataRenderer overrides it); g holds them and h the chart. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import com.github.mikephil.charting.charts.Chart;
import chart.data.c_2;
import chart.highlight.Highlight;
import chart.renderer.BarChartRenderer;
import chart.renderer.DataRenderer;
import chart.utils.ViewPortHandler;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {
    protected List<DataRenderer> g = new ArrayList<>();
    protected WeakReference<Chart<?>> h;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.h = new WeakReference<>(chart);
    }

    /** Creates the sub-renderers following the chart's draw order. */
    public void h() {
        g.clear();
        CombinedChart chart = (CombinedChart) h.get();
        if (chart == null) return;
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            if (order == CombinedChart.DrawOrder.BAR && chart.getBarData() != null) {
                g.add(new BarChartRenderer(chart, b, a_5));
            } else if (order == CombinedChart.DrawOrder.LINE && chart.getLineData() != null) {
                g.add(new LineChartRenderer(chart, b, a_5));
            }
        }
    }

    @Override
    public void onDataChanged() { h(); initBuffers(); }

    @Override
    public void initBuffers() {
        for (DataRenderer r : g) r.initBuffers();
    }

    @Override
    public c_2 getRenderedData() {
        Chart<?> chart = h.get();
        return chart == null ? null : chart.getData();
    }

    @Override
    public void drawData(Canvas canvas) {
        for (DataRenderer r : g) r.drawData(canvas);
    }

    /** Hands each sub-renderer the highlights whose data index is that of its data. */
    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        c_2 all = getRenderedData();
        if (!(all instanceof CombinedData)) return;
        for (DataRenderer r : g) {
            int index = ((CombinedData) all).z(r.getRenderedData());
            List<Highlight> mine = new ArrayList<>();
            for (Highlight high : highlights) {
                if (Math.max(0, high.getDataIndex()) == index) mine.add(high);
            }
            if (!mine.isEmpty()) r.drawHighlighted(canvas, mine.toArray(new Highlight[0]));
        }
    }
}
