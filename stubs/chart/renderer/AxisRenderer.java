/* Stand-in for the chart library's axis-renderer base as the tree's renamed renderers use it
 * (chart.renderer, not served by any registry). a_5 is the view port, b the axis, c the
 * transformer, d the grid paint, e the label paint, f the limit-line paint. */
package chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import chart.component.AxisBase;
import chart.utils.Transformer;
import chart.utils.ViewPortHandler;

public abstract class AxisRenderer {
    protected ViewPortHandler a_5;
    protected AxisBase b;
    protected Transformer c;
    protected Paint d;
    protected Paint e;
    protected Paint f;

    public AxisRenderer(ViewPortHandler viewPortHandler, AxisBase axis, Transformer transformer) {
        this.a_5 = viewPortHandler;
        this.b = axis;
        this.c = transformer;
        d = new Paint(Paint.ANTI_ALIAS_FLAG);
        d.setStyle(Paint.Style.STROKE);
        e = new Paint(Paint.ANTI_ALIAS_FLAG);
        f = new Paint(Paint.ANTI_ALIAS_FLAG);
        f.setStyle(Paint.Style.STROKE);
    }

    public abstract void k(Canvas canvas); // Grid lines.
    public abstract void renderAxisLabels(Canvas canvas);

    public void renderLimitLines(Canvas canvas) {
    }

    /** Sets up the grid paint from the axis. */
    protected void o() {
        d.setColor(b.gridColor);
        d.setStrokeWidth(b.gridLineWidth);
        d.setPathEffect(null);
    }

    /** Label values of the axis as x,y pairs, the value in slot 0 (x axis) or 1 (y axis). */
    protected float[] entryPairs(int slot) {
        float[] p = new float[b.n * 2];
        for (int k = 0; k < p.length; k += 2) p[k + slot] = b.l[k / 2];
        return p;
    }
}
