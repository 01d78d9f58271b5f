package theme;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

import java.util.Locale;

import app.context.AppContextHolder;
import app.util5.DarkModeUtils;

/**
 * Small view and theme helpers: whether animations run, layout direction, dark theme, theme colour
 * look-ups and widened touch areas.
 */
public final class AnimationSettings {
    private AnimationSettings() {
    }

    /** False when the user turned animations off (animator duration scale 0). */
    public static boolean isAnimationEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    public static boolean isAnimationEnabled(Context context) {
        return isAnimationEnabled();
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isDarkTheme() {
        return DarkModeUtils.isNightMode(AppContextHolder.getAppContext());
    }

    /** The colour a theme attribute (such as R.attr.colorPrimaryDark) resolves to. */
    public static int getAttrColor(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        if (value.resourceId != 0 && value.type < TypedValue.TYPE_FIRST_COLOR_INT) {
            return context.getColor(value.resourceId);
        }
        return value.data;
    }

    /** Widens the child's touch area inside its parent by inset pixels on the left and right. */
    public static void expandTouchArea(View parent, View child, int inset) {
        setButtonContainerInsets(parent, child, inset, 0);
    }

    /** Widens the child's touch area inside its parent by the given horizontal and vertical insets. */
    public static void setButtonContainerInsets(View parent, View child, int horizontal, int vertical) {
        if (parent == null || child == null) {
            return;
        }
        // Posted so the child has been laid out and its hit rect is known.
        parent.post(() -> {
            Rect rect = new Rect();
            child.getHitRect(rect);
            rect.inset(-horizontal, -vertical);
            parent.setTouchDelegate(new TouchDelegate(rect, child));
        });
    }
}
