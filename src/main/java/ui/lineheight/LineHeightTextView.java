/*
 * A text view that takes its line height from its text appearance when the view's own attributes
 * give none. At construction the context is wrapped with a Material theme overlay.
 * applyLineHeightFromAttrs then checks the theme flag and looks for an explicit line height in the
 * view's styled attributes. Only when none is found does it read the text appearance resource id
 * and apply that appearance's line height. Later setTextAppearance calls repeat the last step for
 * the new appearance, and each helper recycles its TypedArray before returning.
 */
package ui.lineheight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import styleable.StyleableAttrs;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // Uses the platform textViewStyle as the default style attribute, so theme-level text view
        // styles apply when the view is inflated from XML.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The overlay wrap has to sit inside the super call because that call must come first.
        // applyLineHeightFromAttrs then reads through getContext(), which sees the overlay theme.
        super(MaterialThemeOverlay.wrap(context, attributeSet, defStyleAttr, 0), attributeSet, defStyleAttr);
        applyLineHeightFromAttrs(attributeSet, defStyleAttr, 0);
    }

    public static boolean isLineHeightEnabled(Context context) {
        // Defaults to true when the theme does not define the flag, so the behaviour is on unless
        // a theme turns it off.
        return MaterialAttributes.resolveBoolean(context, com.google.android.material.R.attr.textAppearanceLineHeightEnabled, true);
    }

    public static int readTextAppearanceId(
            Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes =
                theme.obtainStyledAttributes(attributeSet, StyleableAttrs.MaterialTextView, defStyleAttr, defStyleRes);
        // -1 marks that no text appearance is set, and the caller then skips applying one.
        int resourceId =
                obtainStyledAttributes.getResourceId(
                        StyleableAttrs.MaterialTextView_android_textAppearance, -1);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    // Returns the first non-negative value among the given attribute indices, or -1.
    public static int resolveLineHeight(Context context, TypedArray a, int... ids) {
        int lineHeight = -1;
        for (int i = 0; i < ids.length && lineHeight < 0; i++) {
            lineHeight = MaterialResources.getDimensionPixelSize(context, a, ids[i], -1);
        }
        return lineHeight;
    }

    public static boolean hasLineHeight(
            Context context, Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes =
                theme.obtainStyledAttributes(attributeSet, StyleableAttrs.MaterialTextView, defStyleAttr, defStyleRes);
        // The platform lineHeight attribute is listed first, so it wins over the app attribute
        // when both resolve.
        int resolveLineHeight =
                resolveLineHeight(
                        context, obtainStyledAttributes, StyleableAttrs.MaterialTextView_android_lineHeight, StyleableAttrs.MaterialTextView_lineHeight);
        obtainStyledAttributes.recycle();
        // A resolved size of 0 still counts as an explicit line height.
        return resolveLineHeight != -1;
    }

    public final void applyLineHeight(Resources.Theme theme, int textAppearanceResId) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(textAppearanceResId, StyleableAttrs.MaterialTextAppearance);
        int resolveLineHeight = resolveLineHeight(getContext(), obtainStyledAttributes, StyleableAttrs.MaterialTextAppearance_android_lineHeight, StyleableAttrs.MaterialTextAppearance_lineHeight);
        obtainStyledAttributes.recycle();
        // When the appearance defines no line height, the current one is left untouched.
        if (resolveLineHeight >= 0) {
            setLineHeight(resolveLineHeight);
        }
    }

    // The text appearance's line height is used only when the view itself sets none.
    public final void applyLineHeightFromAttrs(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
            if (isLineHeightEnabled(context)) {
                Resources.Theme theme = context.getTheme();
                if (!hasLineHeight(context, theme, attributeSet, defStyleAttr, defStyleRes)) {
                    int readTextAppearanceId = readTextAppearanceId(theme, attributeSet, defStyleAttr, defStyleRes);
                    if (readTextAppearanceId != -1) {
                        applyLineHeight(theme, readTextAppearanceId);
                    }
                }
            }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // Calls super first so the appearance's other text attributes apply, then sets the line
        // height on top using the given context's theme. Unlike the constructor path, this does
        // not check whether the view set its own line height.
        super.setTextAppearance(context, resId);
        if (isLineHeightEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }
}
