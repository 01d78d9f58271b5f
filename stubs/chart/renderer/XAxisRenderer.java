/* Stand-in for the chart library's XAxisRenderer as the tree names it (chart.renderer, not served
 * by any registry): vertical grid lines through drawGridLine, labels through drawLabels and f. h
 * is the x axis, i the grid path, j the grid-position buffer. */
package chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import chart.components.XAxis;
import chart.utils.MPPointF;
import chart.utils.Transformer;
import chart.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected XAxis h;
    protected Path i = new Path();
    protected float[] j = new float[2];

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        super(viewPortHandler, xAxis, transformer);
        this.h = xAxis;
        e.setTextAlign(Paint.Align.LEFT);
    }

    /** Clip rect for the grid lines: the content rect widened by the line width. */
    public RectF h() {
        RectF r = new RectF(a_5.content);
        r.inset(-b.gridLineWidth, 0f);
        return r;
    }

    @Override
    public void k(Canvas canvas) {
        if (!h.isDrawGridLinesEnabled() || !h.f()) return;
        int saved = canvas.save();
        canvas.clipRect(h());
        j = entryPairs(0);
        for (int k = 0; k < j.length; k += 2) j[k + 1] = j[k];
        c.h(j);
        o();
        i.reset();
        for (int k = 0; k < j.length; k += 2) drawGridLine(canvas, j[k], j[k + 1], i);
        canvas.restoreToCount(saved);
    }

    public void drawGridLine(Canvas canvas, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, a_5.j());
        gridLinePath.lineTo(x, a_5.f());
        canvas.drawPath(gridLinePath, d);
        gridLinePath.reset();
    }

    @Override
    public void renderAxisLabels(Canvas canvas) {
        if (!h.f() || !h.drawLabels) return;
        e.setTextSize(h.textSize);
        e.setColor(h.textColor);
        boolean top = h.position == XAxis.XAxisPosition.TOP || h.position == XAxis.XAxisPosition.BOTTOM_INSIDE;
        if (top) {
            drawLabels(canvas, a_5.f() - h.yOffset, new MPPointF(0.5f, 1f));
        } else {
            drawLabels(canvas, a_5.j() + h.yOffset, new MPPointF(0.5f, 0f));
        }
    }

    public void drawLabels(Canvas canvas, float pos, MPPointF anchor) {
        float[] p = entryPairs(0);
        for (int k = 0; k < p.length; k += 2) p[k] = h.z() ? h.m[k / 2] : h.l[k / 2];
        c.h(p);
        for (int k = 0; k < p.length; k += 2) {
            if (a_5.B(p[k])) f(canvas, h.y().a(h.l[k / 2], h), p[k], pos, anchor, h.X());
        }
    }

    /** Draws one label at x,y; anchor gives the fraction of its width and height left and above. */
    protected void f(Canvas canvas, String text, float x, float y, MPPointF anchor, float angle) {
        Paint.FontMetrics fm = e.getFontMetrics();
        float width = e.measureText(text);
        int saved = canvas.save();
        if (angle != 0f) canvas.rotate(angle, x, y);
        canvas.drawText(text, x - width * anchor.c, y - fm.ascent - (fm.descent - fm.ascent) * anchor.d, e);
        canvas.restoreToCount(saved);
    }
}
