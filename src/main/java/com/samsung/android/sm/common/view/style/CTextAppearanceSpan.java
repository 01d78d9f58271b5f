/*
 * A TextAppearanceSpan that can cap its text size when the system font scale is 1.2 or more. It
 * divides the scale out of the appearance's size and applies 1.2 instead. The capped size is
 * worked out once in the constructor. Both the draw and measure hooks then apply it on top of the
 * parent's paint settings whenever it is positive.
 */
package com.samsung.android.sm.common.view.style;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;

import styleable.StyleableAttrs;

public class CTextAppearanceSpan extends TextAppearanceSpan {
    /**
     * This starts as the parent's size from the appearance, and is kept when limitSize is false,
     * the scale is below 1.2, or reading fails.
     */
    public float textSize = super.getTextSize();

    public CTextAppearanceSpan(Context context, int appearance, boolean limitSize) {
        super(context, appearance);
        if (!limitSize) {
            return;
        }

        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(appearance, StyleableAttrs.TextAppearance);
            TypedValue tv = new TypedValue();
            array.getValue(0, tv);
            float fontScale = context.getResources().getConfiguration().fontScale;
            if (fontScale >= 1.2f) {
                // E.g. 16sp with density 2 at scale 1.5 gives 48px, then 48/1.5*1.2 = 38.4px,
                // which is the size at scale 1.2.
                float textSize = TypedValue.applyDimension(tv.getComplexUnit(), TypedValue.complexToFloat(tv.data), Resources.getSystem().getDisplayMetrics());
                this.textSize = textSize / fontScale * 1.2f;
            }
            array.recycle();
        } catch (Exception e) {
            if (array != null) {
                array.recycle();
            }
            Log.e("LimitTextSizeAppearanceSpan", "getTextSize", e);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // A non-positive size means no size was set, so the paint keeps the size it already has.
        if (textSize > 0f) {
            tp.setTextSize(textSize);
        }
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        super.updateMeasureState(tp);
        if (textSize > 0f) {
            tp.setTextSize(textSize);
        }
    }
}
