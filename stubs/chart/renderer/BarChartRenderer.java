/* Stand-in for the chart library's BarChartRenderer as the tree names it (chart.renderer, not
 * served by any registry). Draws each bar data set through drawDataSet as plain rects, and
 * highlights through drawHighlighted; the tree's RoundedBarRenderer overrides both. h is the
 * chart, i the highlight rect, j one value buffer per data set, l the border paint. */
package chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import app.chart.provider.BarDataProvider;
import chart.buffer.BarBuffer;
import chart.data.BarData;
import chart.data.c_2;
import chart.datasets.IBarDataSet;
import chart.highlight.Highlight;
import chart.utils.Transformer;
import chart.utils.Utils;
import chart.utils.ViewPortHandler;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;

public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider h;
    protected RectF i = new RectF();
    protected BarBuffer[] j;
    protected Paint l;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.h = chart;
        l = new Paint(Paint.ANTI_ALIAS_FLAG);
        l.setStyle(Paint.Style.STROKE);
    }

    @Override public c_2 getRenderedData() { return h.getBarData(); }

    @Override
    public void initBuffers() {
        BarData data = h.getBarData();
        if (data == null) {
            j = null;
            return;
        }
        int count = data.getDataSetCount();
        j = new BarBuffer[count];
        for (int k = 0; k < count; k++) j[k] = new BarBuffer(data.f(k).R() * 4, count, false);
    }

    @Override
    public void drawData(Canvas canvas) {
        BarData data = h.getBarData();
        if (data == null) return;
        int count = data.getDataSetCount();
        if (j == null || j.length != count) initBuffers();
        for (int k = 0; k < count; k++) {
            IBarDataSet set = (IBarDataSet) data.f(k);
            if (j[k].c() != set.R() * 4) j[k] = new BarBuffer(set.R() * 4, count, false);
            drawDataSet(canvas, set, k);
        }
    }

    public void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {
        Transformer trans = h.d(dataSet.O());
        BarBuffer buffer = j[index];
        buffer.b(b.getPhaseX(), b.getPhaseY());
        buffer.setDataSetIndex(index);
        buffer.setInverted(h.a(dataSet.O()));
        buffer.setBarWidth(h.getBarData().u());
        buffer.feed(dataSet);
        trans.h(buffer.b);
        l.setColor(dataSet.T());
        l.setStrokeWidth(Utils.e(dataSet.A()));
        for (int k = 0; k + 3 < buffer.c(); k += 4) {
            if (!a_5.y(buffer.b[k + 2])) continue;
            if (!a_5.z(buffer.b[k])) break;
            c.setColor(dataSet.j0(k / 4));
            canvas.drawRect(buffer.b[k], buffer.b[k + 1], buffer.b[k + 2], buffer.b[k + 3], c);
            if (dataSet.A() > 0f) {
                canvas.drawRect(buffer.b[k], buffer.b[k + 1], buffer.b[k + 2], buffer.b[k + 3], l);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        BarData data = h.getBarData();
        if (data == null) return;
        for (Highlight high : highlights) {
            IBarDataSet set = (IBarDataSet) data.f(high.d());
            if (set == null || !set.V()) continue;
            BarEntry e = (BarEntry) set.r(high.h(), high.j());
            if (!h(e, set)) continue;
            d.setColor(set.J());
            prepareBarHighlight(e.r(), e.o(), 0f, data.u() / 2f, h.d(set.O()));
            setHighlightDrawPos(high, i);
            canvas.drawRect(i, d);
        }
    }

    /** Whether the entry lies within the part of the set the x phase shows. */
    protected boolean h(BarEntry e, IBarDataSet set) {
        return e != null && set.getEntryIndex(e) < set.R() * b.getPhaseX();
    }

    /** Puts the pixel rect of a bar from y1 to y2 around x into i. */
    protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
        i.set(x - barWidthHalf, y1, x + barWidthHalf, y2);
        trans.rectToPixel(i, b.getPhaseY());
    }

    /** The marker goes at the top centre of the bar. */
    protected void setHighlightDrawPos(Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }
}
