package sizing;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import geom.IntPair;

/**
 * Widget size from the options the widget host reports. Sizes in the options are in dp; the
 * result is in pixels. In portrait the width is the minimum width and the height the maximum
 * height, in landscape the other way round.
 */
public class WidgetSizeCalculator {

    public IntPair calculateSize(Context context, Bundle options, boolean isLandscape) {
        if (options == null) {
            return new IntPair(0, 0);
        }
        int widthDp = options.getInt(isLandscape ? AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH
                : AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
        int heightDp = options.getInt(isLandscape ? AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT
                : AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
        float density = context.getResources().getDisplayMetrics().density;
        return new IntPair((int) (widthDp * density), (int) (heightDp * density));
    }

    public IntPair getWidgetSize(Context context, Bundle options, boolean isLandscape) {
        return calculateSize(context, options, isLandscape);
    }

    /**
     * True when the host reports its icon layout ("hsIconSize") for this widget, which lets the
     * 1x1 widget show a label sized like the home-screen icons.
     */
    public boolean isHostSupported(Context context, int widgetId) {
        Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
        return options != null && options.containsKey("hsIconSize");
    }

    public boolean supportsLabel(Context context, int widgetId) {
        return isHostSupported(context, widgetId);
    }
}
