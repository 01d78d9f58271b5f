package com.samsung.android.sm.widgetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.context.SecurityPrefs;

/** Home-screen widgets: placing one asks the widget service to draw it and starts the update schedule. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheProcess() {
        SecurityPrefs.instance = null;
    }

    @Test
    public void aPlacedScoreWidgetIsDrawnByTheServiceAndUpdatedEveryHalfHour() throws InterruptedException {
        while (shadowOf(app).getNextStartedService() != null) {
            // the app start's own services
        }
        // The launcher places it: the provider the manifest names gets its first update.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, SMWidgetComplex.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1});
        ResolveInfo declared = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA).get(0);
        assertTrue("declared with its widget info",
                declared.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) != 0);
        new SMWidgetComplex().onReceive(app, update);
        Intent draw = shadowOf(app).getNextStartedService();
        assertEquals("com.samsung.android.sm.widget.UPDATE_DATA_WIDGET", draw.getAction());
        assertEquals(new ComponentName(app, "com.samsung.android.sm.widgetapp.SMWidgetService"), draw.getComponent());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The schedule is set on the app's task threads.
        for (int i = 0; i < 250; i++) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if ("com.samsung.android.sm.SCHEDULED_WIDGET_UPDATE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    assertEquals(1_800_000L, alarm.interval);
                    return;
                }
            }
            Thread.sleep(20); // a real wait: SystemClock only moves the test clock
        }
        throw new AssertionError("no widget update alarm");
    }

    @Test
    public void theWidgetServiceDrawsAPlacedWidgetOnAnUpdateRequest() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        shadowOf(widgets).bindAppWidgetId(7, new ComponentName(app, SMWidgetComplex.class));
        Intent update = new Intent("com.samsung.android.sm.widget.UPDATE_DATA_WIDGET").setPackage(app.getPackageName());
        ComponentName service = new ComponentName(app, app.getPackageManager().resolveService(update, 0).serviceInfo.name);
        assertEquals(SMWidgetService.class.getName(), service.getClassName());
        Robolectric.buildService(SMWidgetService.class, update).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(widgets).getViewFor(7));
    }

    @Test
    public void theWidgetsOptimizeIsBusyFromTheTapSoASecondTapStartsNoSecondFix() {
        Intent optimize = new Intent("com.samsung.android.sm.ACTION_OPTIMIZATION").setPackage(app.getPackageName());
        SMWidgetService service = Robolectric.buildService(SMWidgetService.class).create().get();
        service.onStartCommand(optimize, 0, 1); // the tap, with no main-looper turn before the next one
        assertTrue(service.dataManager.isBusy());
    }
}
