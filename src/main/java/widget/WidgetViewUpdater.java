package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import geom.IntPair;

/**
 * What a WidgetPresenter draws through. The view is opaque: RemoteViewsAdapter works on
 * RemoteViews for the home screen, LayoutSizeProvider on inflated Views for the settings preview.
 */
public interface WidgetViewUpdater {
    Object createView(Context context, ViewGroup parent, int layoutId);

    /**
     * Width (first) and height (second) in pixels the widget is shown at.
     */
    IntPair createOptions(Context context, int widgetId, int layoutType);

    void setImageResource(Object view, int id, int resId);

    void setText(Object view, int id, CharSequence text);

    void setVisibility(Object view, int id, int visibility);

    void setColorFilter(Object view, int id, int color);

    void setMargin(Object view, int id, int dimen, float value);

    void setImageAlpha(Object view, int id, int alpha);

    void setEnabled(Object view, int id, boolean enabled);

    void setMaxLines(Object view, int id, int maxLines);

    void setTextSize(Object view, int id, int size);

    void setBitmap(Object view, int id, Bitmap bitmap);

    void setHeight(Object view, int id, int height);

    void setWidth(Object view, int id, int width);

    void setTextColor(Object view, int id, int color);

    default float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
