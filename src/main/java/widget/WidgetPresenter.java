package widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.samsung.android.sm.widgetapp.data.WidgetConfig;
import com.samsung.android.sm_cn.R;

import app.util5.DarkModeUtils;
import widget2.SMWidgetUtils;
import widget2.WidgetSettings;

/**
 * Draws one kind of home-screen widget through a WidgetViewUpdater, from a WidgetConfig. The
 * status is shared by every widget: STATUS_OPTIMIZING while a fix runs, STATUS_REFRESHING while a
 * refresh click is handled, STATUS_IDLE otherwise.
 */
public abstract class WidgetPresenter {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_OPTIMIZING = 2;
    public static final int STATUS_REFRESHING = 4;

    private static volatile int status = STATUS_IDLE;

    public final Context context;
    public final WidgetViewUpdater viewUpdater;
    public WidgetConfig config = new WidgetConfig();
    private Object view;

    public WidgetPresenter(Context context, WidgetViewUpdater viewUpdater) {
        this.context = context;
        this.viewUpdater = viewUpdater;
    }

    public abstract int getLayoutId(int layoutType);

    public abstract ComponentName getComponentName();

    public abstract void setClickListeners(RemoteViews widgetViews);

    public abstract void updateViews();

    public abstract void updateProgress();

    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    public int getStatus() {
        return status;
    }

    public Object getView() {
        return view;
    }

    public void setConfig(WidgetConfig config) {
        this.config = config;
    }

    /**
     * The widget follows the system dark theme only when its config asks to match it.
     */
    public boolean isDarkTheme() {
        return config.matchDark && DarkModeUtils.isDarkMode(context);
    }

    public CharSequence styleText(String text, boolean isDarkTheme) {
        return text == null ? "" : text;
    }

    public WidgetConfig loadConfig(SharedPreferences prefs, WidgetConfig widgetConfig) {
        widgetConfig.bgColor = prefs.getInt("pref_key_widget_colorMode", 0);
        // The preference holds 100 minus the opacity.
        widgetConfig.bgOpacity = 100 - prefs.getInt("pref_key_widget_alphaValue", 0);
        widgetConfig.matchDark = prefs.getBoolean("pref_key_widget_darkmode", true);
        return widgetConfig;
    }

    public void saveConfig(int widgetId, WidgetConfig widgetConfig) {
        WidgetSettings ws = new WidgetSettings();
        ws.setInt(context, "pref_key_widget_colorMode", widgetConfig.bgColor, widgetId);
        ws.setInt(context, "pref_key_widget_alphaValue", 100 - widgetConfig.bgOpacity, widgetId);
        ws.setBoolean(context, "pref_key_widget_darkmode", widgetConfig.matchDark, widgetId);
    }

    /**
     * White background for bgColor 0 under a light theme, black otherwise, at the config's
     * opacity.
     */
    public void updateBackground() {
        boolean white = config.bgColor == 0 && !isDarkTheme();
        viewUpdater.setColorFilter(getView(), R.id.widget_background, white ? Color.WHITE : Color.BLACK);
        viewUpdater.setImageAlpha(getView(), R.id.widget_background, SMWidgetUtils.percentToAlpha(config.bgOpacity));
    }

    /**
     * Text colour follows the background: dark text (1) where SMWidgetUtils asks for a dark font,
     * light text (0) otherwise and always under a dark theme.
     */
    public void updateTextColor() {
        config.textColor = !isDarkTheme()
                && SMWidgetUtils.shouldApplyDarkFont(context, config.bgColor, config.bgOpacity) ? 1 : 0;
        updateViews();
    }

    public void updateIconColor() {
        updateProgress();
    }

    /**
     * Builds the preview view in parent; layoutType 2 is landscape.
     */
    public Object createPreviewView(int layoutType, int unused, ViewGroup parent) {
        view = viewUpdater.createView(context, parent, getLayoutId(layoutType));
        drawAll();
        return view;
    }

    public void updatePreview() {
        if (view != null) {
            drawAll();
        }
    }

    /**
     * Builds the home-screen views of one widget from its saved settings.
     */
    public RemoteViews buildRemoteViews(int widgetId, int layoutType) {
        WidgetConfig widgetConfig = new WidgetConfig();
        widgetConfig.widgetId = widgetId;
        config = loadConfig(new WidgetSettings().getPrefs(context, widgetId), widgetConfig);
        view = viewUpdater.createView(context, null, getLayoutId(layoutType));
        drawAll();
        RemoteViews remoteViews = (RemoteViews) view;
        setClickListeners(remoteViews);
        return remoteViews;
    }

    public void updateAll(AppWidgetManager manager, int layoutType) {
        for (int widgetId : manager.getAppWidgetIds(getComponentName())) {
            manager.updateAppWidget(widgetId, buildRemoteViews(widgetId, layoutType));
        }
    }

    private void drawAll() {
        updateBackground();
        updateTextColor();
        updateProgress();
    }
}
