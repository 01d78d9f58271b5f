/*
 * Presents the single-button optimize widget. It picks a layout from whether a label is supported
 * and whether the host asks for a horizontal icon, and wires the button to start the optimization
 * service. It then paints colors, label text and progress state through the shared viewUpdater.
 * updateViews and updateProgress write into whatever getView() returns, so that view must be the
 * one inflated from the layout chosen here. Label sizing comes from host-supplied option keys that
 * updateHorizontalLayout reads, and config.textColor 0 selects the light palette.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.SemRemoteViewsDrawableAnimation;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.BuildSDKVersionUtil;
import app.util5.DarkModeUtils;
import sizing.WidgetSizeCalculator;

public class Widget1x1View extends WidgetPresenter {
    /**
     * The calculator is used for its label check, which is queried on each call, so a resized
     * widget can switch between the labelled and icon-only layouts.
     */
    public final WidgetSizeCalculator sizeHelper = new WidgetSizeCalculator();

    public Widget1x1View(Context context, WidgetViewUpdater viewUpdater) {
        super(context, viewUpdater);
    }

    @Override
    public int getLayoutId(int layoutType) {
        if (sizeHelper.supportsLabel(context, config.widgetId)) {
            return isHorizontal() ? R.layout.widget_1x1_layout_land : R.layout.widget_1x1_layout_port;
        } else {
            return R.layout.widget_1x1_layout_icon_only;
        }
    }

    @Override
    public ComponentName getComponentName() {
        return new ComponentName(context.getPackageName(), "com.samsung.android.sm.widgetapp.SMWidgetOneButton");
    }

    @Override
    public void setClickListeners(RemoteViews widgetViews) {
        Intent cleanAll = new Intent("com.samsung.android.sm.ACTION_OPTIMIZATION");
        cleanAll.setPackage(context.getPackageName());
        PendingIntent cleanActivity = PendingIntent
                .getService(context, 0, cleanAll, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        widgetViews.setOnClickPendingIntent(R.id.widget_1x1_click_layout, cleanActivity);
    }

    @Override
    public void updateViews() {
        // Label sizing runs only when the layout carries a label. The icon-only layout skips it.
        if (sizeHelper.supportsLabel(context, config.widgetId)) {
            updateHorizontalLayout();
        }
        // textColor 0 selects the light palette, and any other value, including unexpected ones,
        // selects the dark palette.
        if (config.textColor == 0) {
            applyLightColors();
        } else {
            applyDarkColors();
        }
        updateText();
    }

    @Override
    public void updateProgress() {
        int status = getStatus();
        SemLog.d("SmWidget.View.1x1", "status = " + status);
        int id;
        switch (status) {
            default:  // idle state
                viewUpdater.setEnabled(getView(), R.id.widget_1x1_click_layout, true);
                viewUpdater.setVisibility(getView(), R.id.widget_button_progress_image_dark, View.GONE);
                viewUpdater.setVisibility(getView(), R.id.widget_button_progress_image_light, View.GONE);
                viewUpdater.setVisibility(getView(), R.id.widget_button_optimize_image, View.VISIBLE);
                break;
            case 2:  // progress state
                viewUpdater.setEnabled(getView(), R.id.widget_1x1_click_layout, false);
                viewUpdater.setVisibility(getView(), R.id.widget_button_optimize_image, View.GONE);
                id = config.textColor == 0
                        ? R.id.widget_button_progress_image_light
                        : R.id.widget_button_progress_image_dark;
                viewUpdater.setVisibility(getView(), id, View.VISIBLE);
                // The animated drawable is applied only when isOverUOs reports true. Otherwise the
                // progress image keeps the drawable from its layout.
                if (BuildSDKVersionUtil.isOverUOs()) {
                    setAnimation((RemoteViews) getView(), id);
                }
                break;
            case 4:
                viewUpdater.setEnabled(getView(), R.id.widget_1x1_click_layout, false);
                break;
        }

    }

    public final boolean isHorizontal() {
        // A missing key defaults to false, so a host that sends no flag gets the portrait layout
        // when labels are supported.
        boolean horizontal = AppWidgetManager.getInstance(context).getAppWidgetOptions(config.widgetId).getBoolean("hsIsHorizontalIcon", false);
        Log.v("SmWidget.View.1x1", config.widgetId + " need horizontal ? " + horizontal);

        return horizontal;
    }

    public final void setAnimation(final RemoteViews rv, final int id) {
        final SemRemoteViewsDrawableAnimation animation = new SemRemoteViewsDrawableAnimation(id, true,
                R.drawable.widget_ic_optimize_avd_1x1);
        // AOSP RemoteViews cannot start a drawable animation; the animated drawable is shown as the image.
        rv.setImageViewResource(id, R.drawable.widget_ic_optimize_avd_1x1);
    }

    public final void updateText() {
        // The label is styled for the current theme through styleText before it is set, so it
        // matches the other themed text.
        boolean isDarkTheme = isDarkTheme();
        viewUpdater.setText(getView(), R.id.widget_1x1_text, styleText(
                context.getString(R.string.widget_optimize_button), isDarkTheme));
    }

    public final void applyDarkColors() {
        viewUpdater.setColorFilter(getView(), R.id.widget_button_optimize_image, context.getResources()
                .getColor(R.color.widget_optimize_icon_color_dark, null));
        final int titleColor = context.getResources().getColor(R.color.widget_1x1_title_text_color_dark, null);
        viewUpdater.setTextColor(getView(), R.id.widget_1x1_text, titleColor);
    }

    public final void applyLightColors() {
        viewUpdater.setColorFilter(getView(), R.id.widget_button_optimize_image, context.getResources()
                .getColor(R.color.widget_optimize_icon_color_light, null));
        final int titleColor = context.getResources().getColor(R.color.widget_1x1_title_text_color_light, null);
        viewUpdater.setTextColor(getView(), R.id.widget_1x1_text, titleColor);
    }

    public final void updateHorizontalLayout() {
        final Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(config.widgetId);

        // An icon size of 0, which is also the value when the key is missing, means the host
        // supplied no sizing. The whole block is then skipped and the layout's own dimensions
        // stay.
        final int iconSize = options.getInt("hsIconSize", 0);

        if (iconSize > 0) {
            final int textSize = options.getInt("hsTextSize", 0);
            final int textMargin = options.getInt("hsTextPadding", 0);
            final int iconStartMargin = options.getInt("hsIconPadding", 0);
            final int maxShowLine = options.getInt("hsTextMaxLine", 1);
            Rect padding = options.getParcelable("hsWidgetTotalPadding");
            // density converts the host's pixel values to dp, both for the log line and for the
            // text size below.
            final float density = viewUpdater.getDensity(context);
            final boolean isDarkTheme = DarkModeUtils.isDarkMode(context);

            // A missing padding rect is replaced by an empty one, so the top-margin subtraction
            // below subtracts 0.
            if (padding == null) {
                padding = new Rect();
            }

            Log.i("SmWidget.View.1x1", iconSize + "(" + iconSize / density + ") / " + textSize + "(" + textSize / density + ") / "
                    + textMargin + "(" + textMargin / density + ") / " + iconStartMargin + "(" + iconStartMargin / density
                    + ") / " + padding + " / " + maxShowLine + " / " + isDarkTheme);

            viewUpdater.setVisibility(getView(), R.id.widget_1x1_text, View.VISIBLE);
            // textSize arrives in pixels, but applyTextSize expects dp. For example, 42 px at
            // density 3.0 gives 14 dp, with any fraction truncated by the int cast.
            viewUpdater.setTextSize(getView(), R.id.widget_1x1_text, (int) (textSize / density));
            viewUpdater.setMaxLines(getView(), R.id.widget_1x1_text, maxShowLine);
            viewUpdater.setWidth(getView(), R.id.widget_1x1_clean_icon_layout, iconSize);
            viewUpdater.setHeight(getView(), R.id.widget_1x1_clean_icon_layout, iconSize);
            // When horizontal, the icon sits before the text, so the host's icon padding becomes a
            // start margin. When stacked, the host's total top padding is subtracted first:
            // iconStartMargin 30 with padding.top 12 gives an 18 px top margin, and a larger
            // padding makes it negative.
            if (isHorizontal()) {
                viewUpdater.setMargin(getView(), R.id.widget_1x1_clean_icon_layout, RemoteViews.MARGIN_START,
                        iconStartMargin);
            } else {
                viewUpdater.setMargin(getView(), R.id.widget_1x1_clean_icon_layout, RemoteViews.MARGIN_TOP,
                        iconStartMargin - padding.top);
            }
            // The gap to the label goes on the side that faces it: the end when horizontal, the
            // bottom when stacked. isHorizontal re-reads the options bundle here.
            viewUpdater.setMargin(getView(), R.id.widget_1x1_clean_icon_layout,
                    isHorizontal() ? RemoteViews.MARGIN_END : RemoteViews.MARGIN_BOTTOM, textMargin);
        }
    }
}
