/* Stand-in for the chart library's ViewPortHandler as the tree names it (chart.utils, not served
 * by any registry): holds the chart size and the content rect the data is drawn in. */
package chart.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    public final RectF content = new RectF();
    public float chartWidth;
    public float chartHeight;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    /** Sets the content rect from the offsets on each side. */
    public void restrainViewPort(float left, float top, float right, float bottom) {
        content.set(left, top, Math.max(left, chartWidth - right), Math.max(top, chartHeight - bottom));
    }

    public float f() { return content.top; } // Content top.
    public float j() { return content.bottom; } // Content bottom.
    public float m() { return chartWidth; } // Chart width.

    /** Offset on the right, between the content rect and the view edge. */
    public float G() { return chartWidth - content.right; }

    /** True when x is not left of the content rect (half a pixel of slack). */
    public boolean y(float x) { return x + 0.5f >= content.left; }

    /** True when x is not right of the content rect (half a pixel of slack). */
    public boolean z(float x) { return x - 0.5f <= content.right; }

    /** True when x lies within the content rect horizontally. */
    public boolean B(float x) { return y(x) && z(x); }
}
