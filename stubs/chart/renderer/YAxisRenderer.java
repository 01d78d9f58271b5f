/* Stand-in for the chart library's YAxisRenderer as the tree names it (chart.renderer, not served
 * by any registry): horizontal grid lines, limit lines, and labels through drawYLabels (left of
 * the content for the left axis, right of it for the right one). h is the axis. */
package chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import chart.components.YAxis;
import chart.utils.Transformer;
import chart.utils.Utils;
import chart.utils.ViewPortHandler;
import com.github.mikephil.charting.components.LimitLine;

public class YAxisRenderer extends AxisRenderer {
    protected YAxis h;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer transformer) {
        super(viewPortHandler, yAxis, transformer);
        this.h = yAxis;
    }

    @Override
    public void renderAxisLabels(Canvas canvas) {
        if (!h.f() || !h.drawLabels) return;
        float[] p = entryPairs(1);
        c.h(p);
        e.setTextSize(h.textSize);
        e.setColor(h.textColor);
        float x;
        if (h.dependency == YAxis.AxisDependency.LEFT) {
            e.setTextAlign(Paint.Align.RIGHT);
            x = a_5.content.left - h.xOffset;
        } else {
            e.setTextAlign(Paint.Align.LEFT);
            x = a_5.content.right + h.xOffset;
        }
        drawYLabels(canvas, x, p, Utils.calcTextHeight(e, "A") / 2.5f + h.yOffset);
    }

    public void drawYLabels(Canvas canvas, float x, float[] positions, float yOffset) {
        int from = h.g0() ? 0 : 1;
        int to = h.h0() ? h.n : h.n - 1;
        for (int k = from; k < to; k++) {
            canvas.drawText(h.q(k), x, positions[k * 2 + 1] + yOffset, e);
        }
    }

    @Override
    public void k(Canvas canvas) {
        if (!h.f() || !h.drawGridLines) return;
        o();
        float[] p = entryPairs(1);
        c.h(p);
        for (int k = 1; k < p.length; k += 2) {
            canvas.drawLine(a_5.content.left, p[k], a_5.content.right, p[k], d);
        }
    }

    @Override
    public void renderLimitLines(Canvas canvas) {
        Path path = new Path();
        for (LimitLine line : h.limitLines) {
            if (!line.f()) continue;
            float[] p = {0f, line.limit};
            c.h(p);
            f.setColor(line.lineColor);
            f.setStrokeWidth(line.lineWidth);
            f.setPathEffect(line.dashPathEffect);
            path.reset();
            path.moveTo(a_5.content.left, p[1]);
            path.lineTo(a_5.content.right, p[1]);
            canvas.drawPath(path, f);
        }
    }
}
