/*
 * A TextView that draws a row of small anti-aliased dots in the space beside its text. setText
 * keeps a plain copy of the text, and onDraw measures it to work out how many dots fit after it.
 * The dots run left to right, or from the right edge toward the left when the layout is
 * right-to-left. With empty text the dots start at the text edge and sit at the bottom of the
 * view; otherwise they start 16dp past the text and are centred vertically.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import theme.AnimationSettings;

public class SubHeaderDotLineView extends TextView {

    public Paint dotPaint;
    public String text;
    /**
     * Field initializers run after the TextView constructor, so getContext() is already usable for
     * the dp conversion here.
     */
    public float dotRadius = dpToPx(0.725f);
    public float dotSpacing = dpToPx(3);

    public SubHeaderDotLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dotPaint = new Paint();
        this.dotPaint.setColor(getResources().getColor(R.color.winset_list_subheader_dot_color_on_content_bg_theme, context.getTheme()));
        this.dotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // text is the copy cached by setText, measured with the view's own text paint so the dots
        // begin where the drawn text ends.
        float textWidth = getPaint().measureText(text);
        float remainingSpace = getWidth() - textWidth;
        float viewHeight = getHeight();

        // The first dot takes 2r and each further dot takes 2r plus the spacing; e.g. 96px left
        // with r=2 and spacing 6 gives floor((96-4)/10+1)=10 dots, and a negative result draws
        // none.
        double numDots = Math.floor((remainingSpace - (2 * dotRadius)) / ((2 * dotRadius) + dotSpacing) + 1);
        float startOffset;
        float yOffset;
        if (text.isEmpty()) {
            startOffset = 0;
            yOffset = viewHeight - dotRadius;
        } else {
            startOffset = dpToPx(16);
            yOffset = viewHeight / 2;
        }
        if (!AnimationSettings.isRtl()) {
            // The first dot's centre sits one radius past the text end plus the offset, so its
            // edge touches that point.
            float startX = textWidth + startOffset + dotRadius;

            float offset = 0;
            for (int i = 0; i < numDots; i++) {
                float x = startX + offset;
                canvas.drawCircle(x, yOffset, dotRadius, dotPaint);
                offset += (2 * dotRadius) + dotSpacing;
            }
        } else {
            // Right-to-left layout: dots are drawn from the right edge towards the left
            float startX = getWidth() - (textWidth + startOffset + dotRadius);

            float offset = 0;
            for (int i = 0; i < numDots; i++) {
                float x = startX - offset;
                canvas.drawCircle(x, yOffset, dotRadius, dotPaint);
                offset += (2 * dotRadius) + dotSpacing;
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The copy is stored before calling super so onDraw always measures the latest text.
        this.text = text.toString();
        super.setText(text, type);
    }
}
