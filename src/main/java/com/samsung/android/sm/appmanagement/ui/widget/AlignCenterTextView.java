/*
 * A TextView that shifts its drawing vertically, based on the current paint's font metrics, before
 * letting the normal text drawing run.
 */
package com.samsung.android.sm.appmanagement.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlignCenterTextView extends AppCompatTextView {
    public Paint.FontMetricsInt fontMetrics;

    public AlignCenterTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The metrics object is created once and reused, so each draw refills it instead of
        // allocating.
        if (this.fontMetrics == null) {
            this.fontMetrics = new Paint.FontMetricsInt();
        }
        getPaint().getFontMetricsInt(this.fontMetrics);
        // Example: top -30, ascent -25, descent 7, bottom 10 gives ((-5) - (-3)) / 2 = -1, so the
        // text is drawn 1 pixel higher.
        Paint.FontMetricsInt fontMetricsInt = this.fontMetrics;
        // Shift the text so the extra space above and below the glyphs is balanced
        canvas.translate(0.0F, ((fontMetricsInt.top - fontMetricsInt.ascent) - (fontMetricsInt.descent - fontMetricsInt.bottom)) / 2.0F);
        super.onDraw(canvas);
    }
}
