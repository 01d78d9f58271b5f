/* Stand-in for the chart library's Transformer as the tree names it (chart.utils, not served by
 * any registry): maps values to pixels in the view port's content rect. The chart sets the axis
 * ranges before each draw. */
package chart.utils;

import android.graphics.RectF;

public class Transformer {
    protected final ViewPortHandler handler;
    protected float xMin;
    protected float xRange = 1f;
    protected float yMin;
    protected float yRange = 1f;
    protected boolean inverted;

    public Transformer(ViewPortHandler handler) { this.handler = handler; }

    public void prepare(float xMin, float xRange, float yMin, float yRange, boolean inverted) {
        this.xMin = xMin;
        this.xRange = xRange == 0f ? 1f : xRange;
        this.yMin = yMin;
        this.yRange = yRange == 0f ? 1f : yRange;
        this.inverted = inverted;
    }

    public float xToPixel(float x) {
        RectF r = handler.content;
        return r.left + (x - xMin) / xRange * r.width();
    }

    public float yToPixel(float y) {
        RectF r = handler.content;
        float f = (y - yMin) / yRange;
        return r.bottom - (inverted ? 1f - f : f) * r.height();
    }

    public float pixelToX(float px) {
        RectF r = handler.content;
        return r.width() == 0f ? xMin : xMin + (px - r.left) / r.width() * xRange;
    }

    /** Turns x,y value pairs into pixels in place. */
    public void h(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    /** Pixel position of the value x,y. */
    public MPPointF b(float x, float y) { return new MPPointF(xToPixel(x), yToPixel(y)); }

    /** Turns a rect in values (top and bottom scaled by phaseY) into pixels. */
    public void rectToPixel(RectF r, float phaseY) {
        float[] p = {r.left, r.top * phaseY, r.right, r.bottom * phaseY};
        h(p);
        r.set(p[0], Math.min(p[1], p[3]), p[2], Math.max(p[1], p[3]));
    }
}
