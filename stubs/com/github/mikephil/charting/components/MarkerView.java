/* Stand-in for the chart library's MarkerView (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import java.lang.ref.WeakReference;

/**
 * A view inflated from a layout and drawn by the chart at the highlighted value. refreshContent
 * measures and lays it out; draw(Canvas, x, y) draws it shifted by the offset.
 */
public class MarkerView extends RelativeLayout {
    private WeakReference<Chart<?>> chartRef;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(Chart<?> chart) { chartRef = new WeakReference<>(chart); }
    public Chart<?> getChartView() { return chartRef == null ? null : chartRef.get(); }
    public MPPointF getOffset() { return new MPPointF(0f, 0f); }

    /** getOffset(), moved so the marker stays inside the chart when drawn at posX, posY. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF o = getOffset();
        MPPointF r = new MPPointF(o.c, o.d);
        Chart<?> chart = getChartView();
        if (posX + r.c < 0) {
            r.c = -posX;
        } else if (chart != null && posX + getWidth() + r.c > chart.getWidth()) {
            r.c = chart.getWidth() - posX - getWidth();
        }
        if (posY + r.d < 0) {
            r.d = -posY;
        } else if (chart != null && posY + getHeight() + r.d > chart.getHeight()) {
            r.d = chart.getHeight() - posY - getHeight();
        }
        return r;
    }

    /** Same as getOffsetForDrawingAtPoint. */
    public MPPointF c(float posX, float posY) { return getOffsetForDrawingAtPoint(posX, posY); }

    public void refreshContent(Entry e, Highlight highlight) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saved = canvas.save();
        canvas.translate(posX + offset.c, posY + offset.d);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
