/*
 * Settings screen for the 1x1 widget: it supplies a Widget1x1View presenter and sizes the preview
 * from the widget's actual options rather than from the reported view size.
 */
package com.samsung.android.sm.widgetapp.settings;

import geom.IntPair;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import widgetsettings.WidgetSettingsBase;

import com.samsung.android.util.SemLog;

import sizing.WidgetSizeCalculator;

import app.util5.DarkModeUtils;

import widget.Widget1x1View;
import widget.WidgetPresenter;

public class SMOneButtonWidgetSettingsActivity extends WidgetSettingsBase {
    @Override
    public WidgetPresenter createPresenter() {
        return new Widget1x1View(this.context, this.layoutHelper);
    }

    @Override
    public String provideLogTag() {
        return "SmWidget.Settings.1x1";
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        boolean isHorizontal;
        // Orientation comes from the host's hsIsHorizontalIcon option when the size calculator
        // supports the host, otherwise from DarkModeUtils; the option defaults to false when
        // absent.
        Bundle appWidgetOptions = AppWidgetManager.getInstance(this.context).getAppWidgetOptions(this.config.widgetId);
        if (new WidgetSizeCalculator().isHostSupported(this.context, this.config.widgetId)) {
            isHorizontal = appWidgetOptions.getBoolean("hsIsHorizontalIcon", false);
        } else {
            isHorizontal = DarkModeUtils.isHorizontal(this.context);
        }
        // Size is derived from the widget options and the chosen orientation, so the preview
        // matches the placed widget whatever arguments were passed in.
        IntPair size = new WidgetSizeCalculator().getWidgetSize(this.context, appWidgetOptions, isHorizontal);
        String tag = "SmWidget.Settings.1x1";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Widget Size: ");
        stringBuilder.append(isHorizontal);
        stringBuilder.append(" (");
        // width and height now hold the calculated width and height.
        width = size.first;
        stringBuilder.append(width);
        stringBuilder.append(", ");
        height = size.second;
        stringBuilder.append(height);
        stringBuilder.append(")");
        SemLog.d(tag, stringBuilder.toString());
        this.layoutHelper.setPreviewSize(width, height);
    }
}
