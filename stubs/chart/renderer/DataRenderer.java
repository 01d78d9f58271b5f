/* Stand-in for the chart library's data-renderer base as the tree's renamed renderers use it
 * (chart.renderer, not served by any registry). b is the animator, a_5 the view port, c the paint
 * data is drawn with, d the highlight paint. */
package chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import chart.data.c_2;
import chart.highlight.Highlight;
import chart.utils.ViewPortHandler;
import com.github.mikephil.charting.animation.ChartAnimator;

public abstract class DataRenderer {
    protected ChartAnimator b;
    protected ViewPortHandler a_5;
    protected Paint c;
    protected Paint d;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.b = animator;
        this.a_5 = viewPortHandler;
        c = new Paint(Paint.ANTI_ALIAS_FLAG);
        c.setStyle(Paint.Style.FILL);
        d = new Paint(Paint.ANTI_ALIAS_FLAG);
        d.setStyle(Paint.Style.FILL);
        d.setColor(Color.rgb(255, 187, 115));
    }

    /** Called when the chart gets new data or this renderer is installed on a chart with data. */
    public void onDataChanged() { initBuffers(); }

    public void initBuffers() {
    }

    public abstract void drawData(Canvas canvas);

    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
    }

    public abstract c_2 getRenderedData(); // The data this renderer draws.
}
