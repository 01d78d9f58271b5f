/*
 * Presents the wide widget that shows storage and RAM usage with bar graphs, a refresh time, an
 * optimize button and a refresh button. updateViews applies colors, titles, usage and refresh
 * time. updateUsage samples the system into the values table only when needsRefresh allows it, so
 * while status is 2 or 4 the last sampled numbers and time are drawn again. Each graph is rendered
 * off-screen into a bitmap from an inflated ProgressBar sized from the host's width. The
 * layoutType field that getLayoutId records later steers graph width, so getLayoutId must run
 * before updateUsage.
 */
package widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.SemRemoteViewsDrawableAnimation;

import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.widgetapp.data.WidgetConfig;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.AppUtils;
import app.util5.BuildSDKVersionUtil;
import app.util5.FileSizeFormatter;
import app.util5.LocaleUtils;
import app.util5.NumberFormatUtils;
import app.util5.RamUtils;
import app.util5.StorageUtils;
import app.util6.DeviceFeatures;
import widget2.SMWidgetUtils;
import widget2.WidgetSettings;

public class Widget4x1View extends WidgetPresenter {
    // Row 0: storage, row 1: RAM; the column is the usage option
    public final long[][] values = new long[2][2];
    /**
     * The formatted time of the last sample. It stays null until the first refresh, and
     * needsRefresh treats null as stale.
     */
    public String refreshTime;

    /**
     * Set by getLayoutId. 2 means the landscape layout, and tablets always record 1 here even when
     * they get a landscape layout.
     */
    public int layoutType;

    public Widget4x1View(Context context, WidgetViewUpdater viewUpdater) {
        super(context, viewUpdater);
    }

    /**
     * Stores one sample at [type][option]. setRamValue and setStorageValue fix the row, so their
     * callers pass only the column.
     */
    public final void setValue(int type, int option, final long value) {
        if (type >= 0 && type < values[type].length && option >= 0 && option < values[option].length) {
            values[type][option] = value;
        }
    }

    public final void updateTitles() {
        boolean isDarkTheme = isDarkTheme();
        viewUpdater.setText(getView(), R.id.widget_4x1_storage_title,
                styleText(context.getString(R.string.title_storage), isDarkTheme));
        viewUpdater.setText(getView(), R.id.widget_4x1_ram_title,
                styleText(context.getString(R.string.title_ram), isDarkTheme));
    }

    public final void hideRefreshText() {
        // On isDcmModel devices the whole refresh-time row is hidden. On other devices it stays as
        // the layout defines it.
        if (LocaleUtils.isDcmModel()) {
            viewUpdater.setVisibility(getView(), R.id.widget_4x1_refresh_text_container, View.GONE);
        }
    }

    public final void updateRefreshTime() {
        // The timestamp is renewed together with a fresh sample, so during a run or refresh the
        // previous time stays. Because needsRefresh is true while refreshTime is null or empty,
        // the text set below always has a value.
        if (needsRefresh()) {
            refreshTime = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_ABBREV_ALL);
        }
        viewUpdater.setText(getView(), R.id.widget_4x1_refresh_time, styleText(refreshTime, isDarkTheme()));
    }

    public final void applyDarkColors() {
        // Each color is looked up once and applied to both the storage and the RAM copies of the
        // title, usage and total labels. The refresh icon always gets its dark variant in this
        // palette.
        Resources res = context.getResources();
        int titleColor = res.getColor(R.color.widget_4x1_title_text_color_dark, null);
        int usageColor = res.getColor(R.color.widget_4x1_usage_text_color_dark, null);
        int totalColor = res.getColor(R.color.widget_4x1_total_text_color_dark, null);
        int refreshColor = res.getColor(R.color.widget_4x1_refresh_time_text_color_dark, null);
        viewUpdater.setColorFilter(getView(), R.id.widget_button_optimize_image,
                context.getResources().getColor(R.color.widget_optimize_icon_color_dark, null));
        viewUpdater.setTextColor(getView(), R.id.widget_4x1_storage_title, titleColor);
        viewUpdater.setTextColor(getView(), R.id.widget_4x1_ram_title, titleColor);
        viewUpdater.setTextColor(getView(), R.id.widget_storage_usage_text, usageColor);
        viewUpdater.setTextColor(getView(), R.id.widget_ram_usage_text, usageColor);
        viewUpdater.setTextColor(getView(), R.id.widget_storage_total_text, totalColor);
        viewUpdater.setTextColor(getView(), R.id.widget_ram_total_text, totalColor);
        viewUpdater.setTextColor(getView(), R.id.widget_4x1_refresh_time, refreshColor);
        viewUpdater.setImageResource(getView(), R.id.widget_4x1_refresh_icon, R.drawable.widget_ic_refresh_dark);
    }

    public final void applyLightColors() {
        Resources res = context.getResources();
        int titleColor = res.getColor(R.color.widget_4x1_title_text_color_light, null);
        int usageColor = res.getColor(R.color.widget_4x1_usage_text_color_light, null);
        int totalColor = res.getColor(R.color.widget_4x1_total_text_color_light, null);
        int refreshColor = res.getColor(R.color.widget_4x1_refresh_time_text_color_light, null);
        viewUpdater.setColorFilter(getView(), R.id.widget_button_optimize_image,
                context.getResources().getColor(R.color.widget_optimize_icon_color_light, null));
        viewUpdater.setTextColor(getView(), R.id.widget_4x1_storage_title, titleColor);
        viewUpdater.setTextColor(getView(), R.id.widget_4x1_ram_title, titleColor);
        viewUpdater.setTextColor(getView(), R.id.widget_storage_usage_text, usageColor);
        viewUpdater.setTextColor(getView(), R.id.widget_ram_usage_text, usageColor);
        viewUpdater.setTextColor(getView(), R.id.widget_storage_total_text, totalColor);
        viewUpdater.setTextColor(getView(), R.id.widget_ram_total_text, totalColor);
        viewUpdater.setTextColor(getView(), R.id.widget_4x1_refresh_time, refreshColor);
        // The light palette uses a shadowed refresh icon when the system is in dark theme and a
        // plain one otherwise.
        if (isDarkTheme()) {
            viewUpdater.setImageResource(getView(), R.id.widget_4x1_refresh_icon,
                    R.drawable.widget_ic_refresh_light_shadow);
        } else {
            viewUpdater.setImageResource(getView(), R.id.widget_4x1_refresh_icon,
                    R.drawable.widget_ic_refresh_light);
        }
    }

    public final void updateUsage() {
        // Both RAM and storage get used bytes in column 0 and available bytes in column 1.
        // Sampling is skipped while a run or refresh is in progress, so the widget keeps showing
        // the numbers from before the action.
        if (needsRefresh()) {
            setRamValue(0, RamUtils.getUsedMemory(context));
            setStorageValue(0, StorageUtils.getUsedExternalBytes());
            setRamValue(1, RamUtils.getAvailableMemory(context));
            setStorageValue(1, StorageUtils.getExternalAvailableBytes());
        }
        // config.usageOption picks which column, used or available, becomes the headline number
        // for both RAM and storage.
        String ramUsage = FileSizeFormatter.formatSizeDefault(context, getRamValue(config.usageOption));
        String storageUsage = FileSizeFormatter.formatSizeWithFlags(context,
                getStorageValue(config.usageOption),
                1);

        String dashboardPlaceholder = NumberFormatUtils.getDashboardPlaceholder(context);
        boolean isDarkTheme = isDarkTheme();

        // The dashboard placeholder is prepended to both totals, so each total line reads as the
        // placeholder followed by the size.
        long totalRam = AppUtils.getMemoryBasedLimit(context);
        String totalRamText = dashboardPlaceholder + FileSizeFormatter.formatSizeDefault(context,
                totalRam);

        SemLog.d("SmWidget.View.4x1", "RAM String: " + ramUsage + "/ " + totalRamText);

        viewUpdater.setText(getView(), R.id.widget_ram_usage_text,
                styleText(ramUsage, isDarkTheme));
        viewUpdater.setText(getView(), R.id.widget_ram_total_text,
                styleText(totalRamText, isDarkTheme));

        long totalStorage = StorageUtils.getTotalStorageCapacity();
        String totalStorageText = dashboardPlaceholder + FileSizeFormatter.formatSizeRounded(context, totalStorage);
        SemLog.d("SmWidget.View.4x1", "Storage String: " + storageUsage + "/ " + totalStorageText);

        viewUpdater.setText(getView(), R.id.widget_storage_usage_text,
                styleText(storageUsage, isDarkTheme));
        viewUpdater.setText(getView(), R.id.widget_storage_total_text,
                styleText(totalStorageText, isDarkTheme));

        // The graph percent always uses the used column, whatever usageOption is, and integer
        // division truncates it. For example, 48 GB used of 128 GB gives 4800/128 = 37. The
        // multiply by 100 happens in long arithmetic before the division.
        viewUpdater.setBitmap(getView(),
                R.id.widget_4x1_storage_graph, createGraphBitmap((int) (getStorageValue(0) * 100L / totalStorage), R.color.widget_4x1_storage_graph_fg_color));
        viewUpdater.setBitmap(getView(),
                R.id.widget_4x1_ram_graph, createGraphBitmap((int) (getRamValue(0) * 100L / totalRam), R.color.widget_4x1_ram_graph_fg_color));
    }

    @Override
    public int getLayoutId(int layoutType) {
        this.layoutType = layoutType;
        if (LocaleUtils.isDcmModel()) {
            int layoutId = R.layout.widget_4x1_layout_land;
            if (layoutType != 2) {
                layoutId = R.layout.widget_4x1_layout_docomo_port;
            }
            return layoutId;
        } else if (SMWidgetUtils.isTablet(context)) {
            this.layoutType = 1;
            int layoutId = R.layout.widget_4x1_layout_port;
            if (layoutType == 2) {
                layoutId = R.layout.widget_4x1_layout_tablet_land;
            }
            return layoutId;
        } else {
            int layoutId = R.layout.widget_4x1_layout_land;
            if (layoutType != 2) {
                layoutId = R.layout.widget_4x1_layout_port;
            }
            return layoutId;
        }
    }

    @Override
    public ComponentName getComponentName() {
        return new ComponentName(context.getPackageName(), "com.samsung.android.sm.widgetapp.SMWidgetComplex");
    }

    @Override
    public WidgetConfig loadConfig(SharedPreferences prefs, WidgetConfig widgetConfig) {
        widgetConfig.usageOption = prefs.getInt("pref_key_widget_usage_option", 0);
        return super.loadConfig(prefs, widgetConfig);
    }

    @Override
    public void saveConfig(int widgetId, WidgetConfig widgetConfig) {
        // The base class saves the common fields first. An unset option of -1 is stored as 0, so a
        // later loadConfig reads a valid column.
        super.saveConfig(widgetId, widgetConfig);

        WidgetSettings ws = new WidgetSettings();
        int usageOption = widgetConfig.usageOption;
        if (usageOption == -1) {
            ws.setInt(context, "pref_key_widget_usage_option", 0, widgetId);
        } else {
            ws.setInt(context, "pref_key_widget_usage_option", usageOption, widgetId);
        }
    }

    @Override
    public void setClickListeners(RemoteViews widgetViews) {
        Intent cleanAll = new Intent("com.samsung.android.sm.ACTION_OPTIMIZATION");
        cleanAll.setPackage(context.getPackageName());
        PendingIntent cleanActivity = PendingIntent.getService(context, 0, cleanAll, PendingIntent.FLAG_MUTABLE);
        widgetViews.setOnClickPendingIntent(R.id.widget_button_optimize_image, cleanActivity);

        Intent dashboardIntent = new Intent("com.samsung.android.sm.ACTION_DASHBOARD");
        dashboardIntent.putExtra("fromWidget", true);
        dashboardIntent.setPackage(context.getPackageName());
        PendingIntent dashboardWide = PendingIntent.getActivity(context, 0, dashboardIntent, PendingIntent.FLAG_MUTABLE);
        widgetViews.setOnClickPendingIntent(R.id.widget_4x1_main_body, dashboardWide);

        Intent refreshIntent = new Intent("com.samsung.android.sm.widget.REFRESH_WIDGET_CLICKED");
        refreshIntent.setPackage(context.getPackageName());
        PendingIntent resultPendingIntent = PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_MUTABLE);
        widgetViews.setOnClickPendingIntent(R.id.widget_4x1_refresh_icon, resultPendingIntent);
    }

    @Override
    public void updateBackground() {
        super.updateBackground();

        // The light inner-card tint is used only outside dark theme and when bgColor is neither 1
        // nor 2. Every other case gets the dark tint.
        if (!isDarkTheme() && !(config.bgColor == 2 || config.bgColor == 1)) {
            viewUpdater.setColorFilter(getView(), R.id.widget_clean_all_background_image,
                    context.getResources().getColor(R.color.widget_inside_bg_color_light, null));
        } else {
            viewUpdater.setColorFilter(getView(), R.id.widget_clean_all_background_image,
                    context.getResources().getColor(R.color.widget_inside_bg_color_dark, null));
        }

        // The card alpha has a floor of 5 percent in dark theme and 0 otherwise. A user opacity of
        // 0 therefore still leaves a faint card in dark theme.
        int alpha = SMWidgetUtils.percentToAlpha(config.bgOpacity);
        int minOpacity = SMWidgetUtils.percentToAlpha(isDarkTheme() ? 5 : 0);
        viewUpdater.setImageAlpha(getView(), R.id.widget_clean_all_background_image, Math.max(alpha, minOpacity));
    }

    @Override
    public void updateViews() {
        // updateUsage and updateRefreshTime each evaluate needsRefresh with the same rule, so the
        // numbers and the time shown are either both renewed or both kept.
        hideRefreshText();
        if (config.textColor == 0) {
            applyLightColors();
        } else {
            applyDarkColors();
        }
        updateTitles();
        updateUsage();
        updateRefreshTime();
    }

    @Override
    public void updateProgress() {
        int status = getStatus();
        Log.i("SmWidget.View.4x1", "status = " + status);
        switch (status) {
            default:  // idle
                viewUpdater.setEnabled(getView(), R.id.widget_button_optimize_image, true);
                viewUpdater.setVisibility(getView(), R.id.widget_button_progress_image_dark, View.GONE);
                viewUpdater.setVisibility(getView(), R.id.widget_button_progress_image_light, View.GONE);
                viewUpdater.setVisibility(getView(), R.id.widget_button_optimize_image, View.VISIBLE);
                viewUpdater.setEnabled(getView(), R.id.widget_4x1_refresh_icon_container, true);
                viewUpdater.setVisibility(getView(), R.id.widget_4x1_refresh_icon_rotate_light, View.GONE);
                viewUpdater.setVisibility(getView(), R.id.widget_4x1_refresh_icon_rotate_dark, View.GONE);
                viewUpdater.setVisibility(getView(), R.id.widget_4x1_refresh_icon, View.VISIBLE);
                break;
            case 2:  // running
                viewUpdater.setEnabled(getView(), R.id.widget_button_optimize_image, false);
                viewUpdater.setVisibility(getView(), R.id.widget_button_optimize_image, View.GONE);
                int id = config.textColor == 0
                        ? R.id.widget_button_progress_image_light
                        : R.id.widget_button_progress_image_dark;
                viewUpdater.setVisibility(getView(), id, View.VISIBLE);
                viewUpdater.setEnabled(getView(), R.id.widget_4x1_refresh_icon_container, false);
                if (BuildSDKVersionUtil.isOverUOs()) {
                    setAnimation((RemoteViews) getView(), id);
                }
                break;
            case 4:
                viewUpdater.setEnabled(getView(), R.id.widget_button_optimize_image, false);
                viewUpdater.setEnabled(getView(), R.id.widget_4x1_refresh_icon_container, false);
                viewUpdater.setVisibility(getView(), R.id.widget_4x1_refresh_icon, View.GONE);
                if (config.textColor == 0) {
                    viewUpdater.setVisibility(getView(), R.id.widget_4x1_refresh_icon_rotate_light, View.VISIBLE);
                } else {
                    viewUpdater.setVisibility(getView(), R.id.widget_4x1_refresh_icon_rotate_dark, View.VISIBLE);
                }
                break;
        }
    }

    public final Bitmap createGraphBitmap(int percent, int color) {
        // When the computed graph size is not positive no bar is built, so null is returned and
        // setBitmap receives null. Otherwise the bar is drawn into an ARGB_8888 bitmap of its
        // laid-out size.
        ProgressBar bar = createGraphBar(percent, color);
        if (bar == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Converts the host width to dp to choose a factor, then applies the factor to the pixel
     * width. For example, in portrait 900 px at density 3.0 is 300 dp, which is above 260, so the
     * graph is 900 × 0.245 = 220 px. In landscape, 1800 px is 600 dp, which is above 530, so the
     * graph is 1800 × 0.152 = 273 px.
     */
    public final int calcGraphWidth(int viewWidth) {
        float density = viewUpdater.getDensity(context);
        int widthDp = (int) (viewWidth / density);
        // Width details are logged only when this system property is set.
        if (DeviceFeatures.isSystemPropertySet("user.developer")) {
            Log.i("SmWidget.View.4x1", config.widgetId + "'s view w : " + viewWidth + "(" + widthDp + ")");
        }

        float factor;
        if (layoutType == 2) {
            factor = widthDp <= 530 ? 0.135f : 0.152f;
        } else {
            factor = widthDp <= 260 ? 0.202f : 0.245f;
        }
        int width = (int) (viewWidth * factor);
        if (DeviceFeatures.isSystemPropertySet("user.developer")) {
            Log.i("SmWidget.View.4x1", config.widgetId + "'s graph w : " + width + "(" + width / density + ")");
        }
        return width;
    }

    public final ProgressBar createGraphBar(int percent, int color) {
        Resources res = context.getResources();
        // The graph width comes from the first value of the host-derived size pair for this widget
        // and the recorded layoutType. The height is a fixed dimension.
        int width = calcGraphWidth(viewUpdater.createOptions(context, config.widgetId, layoutType).first);
        int height = res.getDimensionPixelSize(R.dimen.widget_4x1_graph_height);
        ProgressBar bar = null;
        if (width > 0 && height > 0) {
            // The bar is inflated without a parent and never attached to a window, so it is
            // measured and laid out by hand at width × height before it is drawn.
            bar = (ProgressBar) View.inflate(context, R.layout.widget_4x1_graph_progress_bar, null);
            bar.setOutlineStroke(res.getDimension(R.dimen.widget_4x1_graph_bg_stroke_size));
            // The light graph background is used for light text, or whenever the system is in dark
            // theme. The dark background is used only for dark text in light theme.
            if (config.textColor == 0 || isDarkTheme()) {
                bar.setBackgroundColor(context.getColor(R.color.widget_4x1_graph_bg_color_light),
                        context.getColor(R.color.widget_4x1_graph_bg_stroke_color_light));
            } else {
                bar.setBackgroundColor(context.getColor(R.color.widget_4x1_graph_bg_color_dark),
                        context.getColor(R.color.widget_4x1_graph_bg_stroke_color_dark));
            }
            bar.setProgressColor(context.getColor(color));
            bar.setProgress(percent);
            bar.measure(width, height);
            bar.layout(0, 0, width, height);
        }
        return bar;
    }

    public final long getRamValue(int usageOption) {
        return getValue(1, usageOption);
    }

    public final long getStorageValue(int usageOption) {
        return getValue(0, usageOption);
    }

    public final long getValue(int type, int usageOption) {
        // A negative type or option returns 0 rather than throwing.
        return type >= 0 && type < values[type].length && usageOption >= 0 && usageOption < values[usageOption].length
                ? values[type][usageOption]
                : 0L;
    }

    public final boolean needsRefresh() {
        // A sample is due when no time has been recorded yet, or when status is neither 2
        // (running) nor 4. In those two states the previous values and time are kept.
        return refreshTime == null || refreshTime.isEmpty() || (getStatus() != 2 && getStatus() != 4);
    }

    public final void setAnimation(RemoteViews rv, int id) {
        // AOSP RemoteViews cannot start a drawable animation; the animated drawable is shown as the image.
        rv.setImageViewResource(id, R.drawable.widget_ic_optimize_avd_4x1);
    }

    public final void setRamValue(int usageOption, final long value) {
        // Row 1 of the values table holds RAM, and row 0 holds storage.
        setValue(1, usageOption, value);
    }

    public final void setStorageValue(int usageOption, final long value) {
        setValue(0, usageOption, value);
    }
}
