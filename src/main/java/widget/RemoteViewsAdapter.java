/*
 * Adapts the WidgetViewUpdater operations to RemoteViews. Each setter takes an untyped view, casts
 * it to RemoteViews and hands off to a matching public apply method, which records the change with
 * a RemoteViews setter or a by-name method call on the target view. createView builds the
 * RemoteViews that those setters expect, so any other object passed in fails the cast with
 * ClassCastException. createOptions turns the host's option bundle for a widget into a size pair
 * through WidgetSizeCalculator. The recorded changes take effect on the host only when the
 * RemoteViews is handed to the widget manager.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import geom.IntPair;
import sizing.WidgetSizeCalculator;

public class RemoteViewsAdapter implements WidgetViewUpdater {
    @Override
    public void setImageResource(Object view, int id, int resId) {
        applyImageResource((RemoteViews) view, id, resId);
    }

    @Override
    public void setText(Object view, int id, CharSequence text) {
        applyText((RemoteViews) view, id, text);
    }

    @Override
    public void setVisibility(Object view, int id, int visibility) {
        applyVisibility((RemoteViews) view, id, visibility);
    }

    @Override
    public void setColorFilter(Object view, int id, int color) {
        applyColorFilter((RemoteViews) view, id, color);
    }

    @Override
    public void setMargin(Object view, int id, int dimen, float value) {
        applyMargin((RemoteViews) view, id, dimen, value);
    }

    @Override
    public void setImageAlpha(Object view, int id, int alpha) {
        applyImageAlpha((RemoteViews) view, id, alpha);
    }

    @Override
    public void setEnabled(Object view, int id, boolean enabled) {
        applyEnabled((RemoteViews) view, id, enabled);
    }

    @Override
    public IntPair createOptions(Context context, int widgetId, int layoutType) {
        Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
        boolean isLandscape = (layoutType == 2);
        return new WidgetSizeCalculator().calculateSize(context, options, isLandscape);
    }

    @Override
    public void setMaxLines(Object view, int id, int maxLines) {
        applyMaxLines((RemoteViews) view, id, maxLines);
    }

    @Override
    public void setTextSize(Object view, int id, int size) {
        applyTextSize((RemoteViews) view, id, size);
    }

    @Override
    public void setBitmap(Object view, int id, Bitmap bitmap) {
        applyBitmap((RemoteViews) view, id, bitmap);
    }

    @Override
    public void setHeight(Object view, int id, int height) {
        applyHeight((RemoteViews) view, id, height);
    }

    @Override
    public void setWidth(Object view, int id, int width) {
        applyWidth((RemoteViews) view, id, width);
    }

    @Override
    public void setTextColor(Object view, int id, int color) {
        applyTextColor((RemoteViews) view, id, color);
    }

    @Override
    public RemoteViews createView(Context context, ViewGroup parent, int layoutId) {
        return new RemoteViews(context.getPackageName(), layoutId);
    }

    public void applyEnabled(RemoteViews views, int id, boolean enabled) {
        // Calls setEnabled(boolean) on the target view by name, so the target's class must expose
        // that method to RemoteViews.
        views.setBoolean(id, "setEnabled", enabled);
    }

    /**
     * Width, height and margin are given in raw pixels, not dp, so callers pass values that are
     * already scaled, such as an icon size read from the options bundle.
     */
    public void applyWidth(RemoteViews views, int id, int width) {
        views.setViewLayoutWidth(id, width, TypedValue.COMPLEX_UNIT_PX);
    }

    public void applyHeight(RemoteViews views, int id, int height) {
        views.setViewLayoutHeight(id, height, TypedValue.COMPLEX_UNIT_PX);
    }

    public void applyMaxLines(RemoteViews views, int id, int maxLines) {
        views.setInt(id, "setMaxLines", maxLines);
    }

    public void applyImageAlpha(RemoteViews views, int id, int alpha) {
        views.setInt(id, "setImageAlpha", alpha);
    }

    /**
     * Unlike width, height and margin, text size is read as dp, so a caller that holds pixels
     * divides by density first.
     */
    public void applyTextSize(RemoteViews views, int id, int size) {
        views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void applyColorFilter(RemoteViews views, int id, int color) {
        // setColorFilter(int) is called on the target by name, so the id must point at a view that
        // has that method, such as an ImageView.
        views.setInt(id, "setColorFilter", color);
    }

    /**
     * dimen selects which side gets the margin, for example RemoteViews.MARGIN_START, and amount
     * is in pixels.
     */
    public void applyMargin(RemoteViews views, int id, int dimen, float amount) {
        views.setViewLayoutMargin(id, dimen, amount, TypedValue.COMPLEX_UNIT_PX);
    }

    public void applyTextColor(RemoteViews views, int id, int color) {
        views.setInt(id, "setTextColor", color);
    }

    public void applyBitmap(RemoteViews views, int id, Bitmap bitmap) {
        views.setImageViewBitmap(id, bitmap);
    }

    public void applyImageResource(RemoteViews views, int id, int resId) {
        views.setImageViewResource(id, resId);
    }

    public void applyText(RemoteViews views, int id, CharSequence text) {
        views.setTextViewText(id, text);
    }

    public void applyVisibility(RemoteViews views, int id, int visibility) {
        views.setViewVisibility(id, visibility);
    }
}
