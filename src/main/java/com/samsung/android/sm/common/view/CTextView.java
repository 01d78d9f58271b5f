/*
 * A TextView that, when its limit-font-scale attribute is true, caps the effect of the system font
 * scale at 1.2. At construction, and on every setTextAppearance, it rereads the size from the text
 * appearance. It then replaces the size with the unscaled size times 1.2.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import styleable.StyleableAttrs;

public class CTextView extends TextView {

    public boolean limitFontScale;

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.LimitMaxFontScale);
        limitFontScale = a.getBoolean(0, false);
        a.recycle();

        if (!limitFontScale) {
            return;
        }
        adjustTextSize(attrs, -1);
    }

    public final void adjustTextSize(AttributeSet attrs, int resid) {

        final float currentFontScale = getContext().getResources().getConfiguration().fontScale;
        final float maxScale = 1.2f;
        // At a font scale of 1.2 or below, the size the platform chose is left alone.
        if (currentFontScale <= maxScale) {
            Log.i("CTextView", "no need to adjust");
            return;
        }

        TypedArray a = null;
        try {
            if (attrs != null) {
                a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.TextAppearance);
            } else {
                a = getContext().obtainStyledAttributes(resid, StyleableAttrs.TextAppearance);
            }

            TypedValue tv = new TypedValue();
            // Index 0 of StyleableAttrs.TextAppearance is read as the raw text size value.
            a.getValue(0, tv);
            Log.i("CTextView", "before adjust size is" + getTextSize());
            // applyDimension turns the value into pixels with the font scale included for sp.
            // Dividing by the scale removes it, and multiplying by 1.2 applies the cap. For
            // example, 16sp at density 2 and scale 1.5 gives 48 px, then 32, then 38.4 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (TypedValue.applyDimension(tv.getComplexUnit(), TypedValue.complexToFloat(tv.data), Resources.getSystem().getDisplayMetrics())
                    / currentFontScale) * maxScale);
            Log.i("CTextView", "after adjust size is" + getTextSize());
            a.recycle();

        } catch (Exception e) {
            if (a != null) a.recycle();
        }
    }

    @Override
    public void setTextAppearance(int resid) {
        super.setTextAppearance(resid);
        // super.setTextAppearance resets the size from the new appearance, so the cap has to be
        // applied again.
        if (limitFontScale) {
            adjustTextSize(null, resid);
        }
    }
}
