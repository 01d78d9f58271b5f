/*
 * A rounded-corner view whose set of rounded corners comes from the roundedConfig layout attribute
 * (0 when absent) and whose corner colour comes from the current theme's roundedCornerColor
 * attribute.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.sm_cn.R;

import styleable.StyleableAttrs;

public class RoundedCornerView extends SeslRoundedCorner {
    public RoundedCornerView(Context context, AttributeSet attrs) {
        super(context, false);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundedCorner);
        final int roundedConfig = ta.getInteger(StyleableAttrs.RoundedCorner_roundedConfig, 0);
        int roundedCornerColor = resolveThemeColor(context, R.attr.roundedCornerColor);

        // Both values have already been read, so the TypedArray can be recycled here.
        ta.recycle();
        // 15: all four corners
        setRoundedCornerColor(15, roundedCornerColor);

        setRoundedCorners(roundedConfig);
    }

    public final int resolveThemeColor(Context context, int attrId) {
        TypedValue tv = new TypedValue();
        // resolveRefs set to true follows references, so data holds the final colour; if the theme
        // lacks the attribute, data keeps its default of 0.
        context.getTheme().resolveAttribute(attrId, tv, true);
        return tv.data;
    }
}
