/* Stand-in for the chart library's LineChartRenderer (com.github.mikephil.charting, not served by
 * any reachable registry): draws each line data set of the chart as a polyline, with the area
 * under it filled down to the axis minimum when the set asks for a fill, and its circles when
 * enabled. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import com.github.mikephil.charting.charts.Chart;
import chart.data.c_2;
import chart.highlight.Highlight;
import chart.renderer.DataRenderer;
import chart.utils.MPPointF;
import chart.utils.Transformer;
import chart.utils.ViewPortHandler;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import g4.a_2;

public class LineChartRenderer extends DataRenderer {
    protected final Chart<?> chart;

    public LineChartRenderer(Chart<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    @Override public c_2 getRenderedData() { return chart.getLineData(); }

    @Override
    public void drawData(Canvas canvas) {
        LineData data = chart.getLineData();
        if (data == null) return;
        for (a_2 set : data.getDataSets()) {
            if (set instanceof LineDataSet && set.R() > 0) drawDataSet(canvas, (LineDataSet) set);
        }
    }

    protected void drawDataSet(Canvas canvas, LineDataSet set) {
        Transformer trans = chart.d(set.O());
        int count = (int) Math.ceil(set.R() * b.getPhaseX());
        float[] p = new float[count * 2];
        for (int k = 0; k < count; k++) {
            Entry e = set.Y(k);
            p[k * 2] = e.r();
            p[k * 2 + 1] = e.o() * b.getPhaseY();
        }
        trans.h(p);
        if (count == 0) return;
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        for (int k = 2; k < p.length; k += 2) path.lineTo(p[k], p[k + 1]);
        if (set.drawFilled) {
            float base = trans.yToPixel(chart.getAxis(set.O()).axisMinimum);
            Path fill = new Path(path);
            fill.lineTo(p[p.length - 2], base);
            fill.lineTo(p[0], base);
            fill.close();
            c.setStyle(Paint.Style.FILL);
            c.setColor((set.fillColor & 0x00FFFFFF) | (set.fillAlpha << 24));
            canvas.drawPath(fill, c);
        }
        if (set.lineWidth > 0f) {
            c.setStyle(Paint.Style.STROKE);
            c.setStrokeWidth(set.lineWidth);
            c.setColor(set.T());
            c.setPathEffect(set.dashPathEffect);
            canvas.drawPath(path, c);
            c.setPathEffect(null);
        }
        if (set.drawCircles) {
            c.setStyle(Paint.Style.FILL);
            for (int k = 0; k < p.length; k += 2) {
                c.setColor(set.getCircleColor(k / 2));
                canvas.drawCircle(p[k], p[k + 1], set.circleRadius, c);
                if (set.drawCircleHole && set.circleHoleRadius < set.circleRadius) {
                    c.setColor(set.circleHoleColor);
                    canvas.drawCircle(p[k], p[k + 1], set.circleHoleRadius, c);
                }
            }
        }
    }

    /** Puts each highlight's draw position on its point; draws no indicator lines. */
    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        LineData data = chart.getLineData();
        for (Highlight h : highlights) {
            a_2 set = data == null ? null : data.f(h.d());
            Entry e = set == null ? null : set.r(h.h(), h.j());
            if (e != null) {
                MPPointF px = chart.d(set.O()).b(e.r(), e.o() * b.getPhaseY());
                h.setDraw(px.c, px.d);
            }
        }
    }
}
