/* Stand-in for the chart library's chart-view base (com.github.mikephil.charting, not served by
 * any reachable registry), written from the app's callers. A ViewGroup that keeps its data, axes,
 * renderers, highlights, marker and listener; onDraw scales the data into the content rect the
 * view-port handler holds and draws grid, limit lines, data, highlights, labels and the marker. A
 * tap highlights the nearest entry and calls the listener; tapping it again clears it. Single-
 * letter methods are the renamed names the callers use. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import app.chart.provider.e_2;
import chart.component.ComponentBase;
import chart.components.XAxis;
import chart.components.YAxis;
import chart.data.BarData;
import chart.data.ChartView;
import chart.data.c_2;
import chart.renderer.DataRenderer;
import chart.renderer.XAxisRenderer;
import chart.renderer.YAxisRenderer;
import chart.utils.MPPointF;
import chart.utils.Transformer;
import chart.utils.Utils;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import g4.a_2;
import java.util.List;

public abstract class Chart<T extends c_2> extends ViewGroup implements e_2 {
    protected T data;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final ChartAnimator animator = new ChartAnimator();
    protected final ComponentBase legend = new ComponentBase();
    protected final Transformer leftTransformer = new Transformer(viewPortHandler);
    protected final Transformer rightTransformer = new Transformer(viewPortHandler);
    protected XAxis xAxis;
    protected YAxis axisLeft, axisRight;
    protected DataRenderer renderer;
    protected XAxisRenderer xAxisRenderer;
    protected YAxisRenderer leftAxisRenderer, rightAxisRenderer;
    protected Highlight[] highlighted;
    protected MarkerView marker;
    protected boolean drawMarkers = true;
    protected OnChartValueSelectedListener listener;
    protected boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, doubleTapToZoomEnabled = true;
    protected boolean autoScaleMinMaxEnabled;
    protected CharSequence description;
    private float[] fixedOffsets;
    private final float[] extraOffsets = new float[4];
    private float downX, downY;

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false); // a ViewGroup draws nothing unless told to
        xAxis = createXAxis();
        axisLeft = createYAxis(YAxis.AxisDependency.LEFT);
        axisRight = createYAxis(YAxis.AxisDependency.RIGHT);
        renderer = createRenderer();
        xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, leftTransformer);
        leftAxisRenderer = new YAxisRenderer(viewPortHandler, axisLeft, leftTransformer);
        rightAxisRenderer = new YAxisRenderer(viewPortHandler, axisRight, rightTransformer);
    }

    protected XAxis createXAxis() { return new com.github.mikephil.charting.components.XAxis(); }

    protected YAxis createYAxis(YAxis.AxisDependency dependency) {
        return new com.github.mikephil.charting.components.YAxis(dependency);
    }

    protected abstract DataRenderer createRenderer();

    /** Sets the data and clears the highlights. */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        if (renderer != null && data != null) renderer.onDataChanged();
        invalidate();
    }

    @Override public T getData() { return data; }
    public BarData getBarData() { return null; }
    public LineData getLineData() { return null; }

    public void setRenderer(DataRenderer renderer) {
        this.renderer = renderer;
        if (renderer != null && data != null) renderer.onDataChanged();
        invalidate();
    }

    public void setXAxisRenderer(XAxisRenderer r) { xAxisRenderer = r; }
    public void setRendererLeftYAxis(YAxisRenderer r) { leftAxisRenderer = r; }
    public void setRendererRightYAxis(YAxisRenderer r) { rightAxisRenderer = r; }
    public ComponentBase getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
    public ChartAnimator getAnimator() { return animator; }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    /** getTransformer of the axis. */
    public Transformer d(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    public Transformer d(com.github.mikephil.charting.components.YAxis.AxisDependency dependency) {
        return d(com.github.mikephil.charting.components.YAxis.plain(dependency));
    }

    /** isInverted of the axis. */
    public boolean a(YAxis.AxisDependency dependency) { return getAxis(dependency).isInverted(); }
    @Override public float getYChartMax() { return Math.max(axisLeft.axisMaximum, axisRight.axisMaximum); }
    @Override public float getYChartMin() { return Math.min(axisLeft.axisMinimum, axisRight.axisMinimum); }
    public float getYMax() { return data == null ? 0f : data.getYMax(); }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public void setDrawMarkers(boolean on) { drawMarkers = on; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setTouchEnabled(boolean on) { touchEnabled = on; }
    public void setDragEnabled(boolean on) { dragEnabled = on; }
    public void setScaleEnabled(boolean on) { scaleEnabled = on; }
    public void setDoubleTapToZoomEnabled(boolean on) { doubleTapToZoomEnabled = on; }
    public void setAutoScaleMinMaxEnabled(boolean on) { autoScaleMinMaxEnabled = on; }
    public void setDescription(CharSequence description) { this.description = description; }

    /** setViewPortOffsets: fixed offsets of the content rect from the view edges, in pixels. */
    public void V(float left, float top, float right, float bottom) {
        fixedOffsets = new float[] {left, top, right, bottom};
        invalidate();
    }

    /** setExtraOffsets, in dp, added to the offsets. */
    public void x(float left, float top, float right, float bottom) {
        extraOffsets[0] = Utils.e(left);
        extraOffsets[1] = Utils.e(top);
        extraOffsets[2] = Utils.e(right);
        extraOffsets[3] = Utils.e(bottom);
        invalidate();
    }

    /** animateY; the plain animator ends at once, so this redraws at the end state. */
    public void f(int durationMillis, Easing.EasingFunction easing) {
        animator.animateY(durationMillis, easing);
        invalidate();
    }

    /** highlightValue: the entry of the data set closest to x. */
    public void o(float x, int dataSetIndex, boolean callListener) {
        a_2 set = data == null ? null : data.f(dataSetIndex);
        Entry e = set == null ? null : set.r(x, Float.NaN);
        q(e == null ? null : new Highlight(e.r(), e.o(), dataSetIndex), callListener);
    }

    /** highlightValue: h, or none when null, without calling the listener. */
    public void p(Highlight h) { q(h, false); }

    /** highlightValue: h, or none when null (or not pointing at an entry). */
    public void q(Highlight h, boolean callListener) {
        Entry e = h == null || data == null ? null : data.getEntryForHighlight(h);
        highlighted = e == null ? null : new Highlight[] {h};
        if (callListener && listener != null) {
            if (e == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    public Highlight[] getHighlighted() { return highlighted; }

    /** The highlight of the entry nearest to the pixel x among highlightable sets, or null. */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        if (data == null) return null;
        prepare();
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        List<? extends ChartView> all = data.getAllData();
        for (int di = 0; di < all.size(); di++) {
            ChartView part = all.get(di);
            for (int si = 0; si < part.getDataSetCount(); si++) {
                a_2 set = part.f(si);
                Transformer t = d(set.O());
                Entry e = set.V() ? set.r(t.pixelToX(px), Float.NaN) : null;
                if (e == null) continue;
                MPPointF p = t.b(e.r(), e.o());
                float dist = Math.abs(p.c - px) + Math.abs(p.d - py) / 1000f;
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(e.r(), e.o(), si);
                    best.l(di);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || data == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.hypot(ev.getX() - downX,
                ev.getY() - downY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
            Highlight h = getHighlightByTouchPoint(ev.getX(), ev.getY());
            boolean same = h != null && highlighted != null && h.equalTo(highlighted[0]);
            q(same ? null : h, true);
        }
        return true;
    }

    @Override public boolean performClick() { return super.performClick(); }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Content rect from the offsets, axis ranges from the data, transformers from both. */
    protected void prepare() {
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] o = fixedOffsets != null ? fixedOffsets : new float[] {Utils.e(10f), Utils.e(10f), Utils.e(10f), Utils.e(10f)};
        viewPortHandler.restrainViewPort(o[0] + extraOffsets[0], o[1] + extraOffsets[1],
                o[2] + extraOffsets[2], o[3] + extraOffsets[3]);
        if (data == null) return;
        BarData bars = getBarData();
        float half = bars != null ? bars.u() / 2f : 0f;
        xAxis.computeAxis(data.getXMin() - half, data.getXMax() + half);
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            float min = data.getYMin(axis.dependency);
            float max = data.getYMax(axis.dependency);
            // bars grow from zero
            axis.computeAxis(bars != null ? Math.min(0f, min) : min, bars != null ? Math.max(0f, max) : max);
            d(axis.dependency).prepare(xAxis.axisMinimum, xAxis.axisRange, axis.axisMinimum, axis.axisRange,
                    axis.isInverted());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        prepare();
        xAxisRenderer.k(canvas);
        leftAxisRenderer.k(canvas);
        rightAxisRenderer.k(canvas);
        drawLimitLines(canvas, true);
        if (renderer != null) {
            renderer.drawData(canvas);
            if (highlighted != null) renderer.drawHighlighted(canvas, highlighted);
        }
        drawLimitLines(canvas, false);
        xAxisRenderer.renderAxisLabels(canvas);
        leftAxisRenderer.renderAxisLabels(canvas);
        rightAxisRenderer.renderAxisLabels(canvas);
        drawMarkers(canvas);
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        if (axisLeft.limitLinesBehindData == behindData) leftAxisRenderer.renderLimitLines(canvas);
        if (axisRight.limitLinesBehindData == behindData) {
            rightAxisRenderer.renderLimitLines(canvas);
        }
    }

    /** The marker at each highlight: where the renderer drew it, else at its entry. */
    protected void drawMarkers(Canvas canvas) {
        if (marker == null || !drawMarkers || highlighted == null) return;
        for (Highlight h : highlighted) {
            Entry e = data.getEntryForHighlight(h);
            if (e == null) continue;
            float px = h.getDrawX();
            float py = h.getDrawY();
            if (Float.isNaN(px)) {
                MPPointF p = d(data.getDataSetForHighlight(h).O()).b(e.r(), e.o() * animator.getPhaseY());
                px = p.c;
                py = p.d;
            }
            marker.refreshContent(e, h);
            marker.draw(canvas, px, py);
        }
    }
}
