/*
 * Keeps a repeating widget-update alarm running while this widget provider is in use. Enabling or
 * updating the widget reschedules the alarm, and disabling it cancels the alarm. Scheduling is
 * handed to the shared TaskRunner, while cancelling runs directly on the calling thread.
 */
package com.samsung.android.sm.widgetapp;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.util.Log;

import app.util5.TaskRunner;
import app.util5.AppUtils;

import widgetcore.BaseWidgetProvider;

public class SMWidgetComplex extends BaseWidgetProvider {
    private void registerUpdateSchedule() {
        // The cancel uses the same id, action and code as the schedule below and as
        // cancelUpdateSchedule, so each registration first clears the alarm it is about to
        // re-create.
        AppUtils.cancelAlarm(this.context, 2, "com.samsung.android.sm.SCHEDULED_WIDGET_UPDATE", 30);
        long currentTimeMillis = System.currentTimeMillis();
        // repeats every 30 minutes
        AppUtils.scheduleRepeatingAlarm(this.context, 2, "com.samsung.android.sm.SCHEDULED_WIDGET_UPDATE", 30, currentTimeMillis, 1800000L);
        Log.i("SmWidget.Provider.4x1", "register update schedule");
    }

    public final void scheduleUpdates() {
        TaskRunner.getInstance().execute(() -> registerUpdateSchedule());
    }

    public final void cancelUpdateSchedule() {
        AppUtils.cancelAlarm(this.context, 2, "com.samsung.android.sm.SCHEDULED_WIDGET_UPDATE", 30);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        cancelUpdateSchedule();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        scheduleUpdates();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        super.onUpdate(context, appWidgetManager, iArr);
        scheduleUpdates();
    }
}
