/*
 * Draws y-axis labels, putting a right-to-left mark before each one when the layout is
 * right-to-left. The mark makes each label follow the surrounding text direction.
 */
package battery.graph;

import android.graphics.Canvas;

import chart.components.YAxis;
import chart.renderer.YAxisRenderer;

import chart.utils.Transformer;
import chart.utils.ViewPortHandler;

import theme.AnimationSettings;

public class ValueLabelRenderer extends YAxisRenderer {
    public ValueLabelRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer transformer) {
        super(viewPortHandler, yAxis, transformer);
    }

    @Override
    public void drawYLabels(Canvas canvas, float x, float[] position, float yOffset) {
        // Two boolean checks decide whether the first and the last label are skipped. position
        // holds x,y pairs, so label i takes its y from index i * 2 + 1.
        int start = !h.g0() ? 1 : 0;
        int end = h.h0() ? h.n : h.n - 1;
        for (int i = start; i < end; i++) {
            String text = AnimationSettings.isRtl() ? "\u200f" + h.q(i) : h.q(i);
            canvas.drawText(text, x, position[(i * 2) + 1] + yOffset, e);
        }
    }
}
