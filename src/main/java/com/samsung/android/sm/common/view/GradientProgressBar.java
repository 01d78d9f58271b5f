/*
 * A progress bar that recolors its drawn progress with a horizontal gradient between two theme
 * colors. Drawing happens in an offscreen layer: the base bar draws first, a gradient rectangle
 * covering the progress width is blended onto the existing pixels only, and the layer is then
 * merged back.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.samsung.android.sm_cn.R;

public class GradientProgressBar extends ProgressBar {

    public Paint paint;
    public float progressWidth;

    /**
     * Start and end colors packed as long values for LinearGradient's long-array constructor.
     */
    public long[] gradientColors;

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        int startColorValue = getContext().getColor(R.color.graph_top_gradient_color_start);
        int endColorValue = getContext().getColor(R.color.graph_top_gradient_color_end);

        gradientColors = new long[]{
                Color.pack(startColorValue),
                Color.pack(endColorValue)
        };
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // The offscreen layer keeps the SRC_ATOP blend limited to what super draws here, not to
        // pixels beneath the bar.
        int layerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);

        int progress = getProgress();
        if (progress > 0) {
            // Progress is read as a percentage of the width: 40 on a 500 px bar gives 200 px.
            progressWidth = (progress / 100f) * getWidth();

            // The gradient spans the full width, so a short bar shows only the start of the color
            // range.
            LinearGradient shader = new LinearGradient(
                    0, 0, getWidth(), 0,
                    gradientColors,
                    new float[]{0.0f, 1.0f},
                    Shader.TileMode.CLAMP
            );

            paint.setShader(shader);
            // Paint the gradient only over the already drawn progress pixels
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

            canvas.drawRect(0, 0, progressWidth, getHeight(), paint);

            paint.setXfermode(null);
        }

        canvas.restoreToCount(layerCount);
    }
}
