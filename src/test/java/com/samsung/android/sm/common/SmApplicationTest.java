package com.samsung.android.sm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.samsung.android.sm.external.service.init.RegistryService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.SecurityPrefs;

import java.util.ArrayList;
import java.util.List;

/** The Application as the manifest starts it, in the main process. */
@RunWith(RobolectricTestRunner.class)
public class SmApplicationTest {
    private final SmApplication app = (SmApplication) RuntimeEnvironment.getApplication();

    @After
    public void forgetTheProcess() {
        // Each test starts the app anew; the prefs singleton of the last start goes with it.
        SecurityPrefs.instance = null;
    }

    @Test
    public void startsInTheMainProcessWithItsNotificationChannels() {
        assertTrue(app.isMainProcess());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (String id : new String[] {"GENERAL", "BATTERY", "SECURITY", "SECUMUTE", "DUN_CHANNEL", "RINGER_MODE_CHANGED"}) {
            assertNotNull(id, nm.getNotificationChannel(id));
        }
    }

    @Test
    public void observesTheThemeSettingsForWidgets() {
        for (String key : new String[] {"need_dark_font", "display_night_theme", "wallpapertheme_color"}) {
            assertTrue(key, shadowOf(app.getContentResolver())
                    .getContentObservers(Settings.System.getUriFor(key)).contains(app.wallPaperChangedObserver));
        }
    }

    @Test
    public void startsTheInitAndRegistryServices() {
        List<String> actions = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(app.getPackageName(), i.getPackage());
            actions.add(i.getAction());
        }
        assertTrue(actions.toString(), actions.contains("com.samsung.android.sm.external.service.action.INIT_SERVICE"));
        assertTrue(actions.toString(), actions.contains("com.samsung.android.sm.external.service.action.REGISTER_SERVICE"));
    }

    @Test
    public void theInitServiceSchedulesTheDailyAndWeeklyJobs() throws Exception {
        Intent init = shadowOf(app).getNextStartedService();
        while (!"com.samsung.android.sm.external.service.action.INIT_SERVICE".equals(init.getAction())) {
            init = shadowOf(app).getNextStartedService();
        }
        // The service the system would pick for the intent, as the manifest declares it.
        ResolveInfo target = app.getPackageManager().resolveService(init, 0);
        Class<? extends IntentService> service = Class.forName(target.serviceInfo.name).asSubclass(IntentService.class);
        Robolectric.buildIntentService(service, init).create().handleIntent();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertNotNull("daily job", jobs.getPendingJob(44015506));
        assertNotNull("weekly job", jobs.getPendingJob(44015503));
    }

    @Test
    public void theRegistryServiceSetsTheRoutineHandlerTheRoutinesAppCalls() throws InterruptedException {
        Intent register = shadowOf(app).getNextStartedService();
        while (!"com.samsung.android.sm.external.service.action.REGISTER_SERVICE".equals(register.getAction())) {
            register = shadowOf(app).getNextStartedService();
        }
        ResolveInfo target = app.getPackageManager().resolveService(register, 0);
        assertEquals(RegistryService.class.getName(), target.serviceInfo.name);
        Robolectric.buildService(RegistryService.class, register).create().startCommand(0, 1);
        // RegistryService ran: the routines app's calls on the SDK provider reach the app's handler.
        Uri routines = Uri.parse("content://com.samsung.android.sm_cn.routines.v3");
        Bundle tag = new Bundle();
        tag.putString("tag", "dc_optimize_now");
        Bundle answer = null;
        for (int i = 0; i < 100 && (answer == null || answer.getString("result") == null); i++) {
            Thread.sleep(20); // a real wait: SystemClock only moves the test clock
            answer = app.getContentResolver().call(routines, "isSupported", "action", tag);
        }
        assertNotNull(answer.getString("result"));
        // "Optimize now" starts the routine's optimize service and reports success.
        assertEquals("SUCCESS", app.getContentResolver().call(routines, "onPerformAction", "action", tag).getString("result"));
        Intent optimize = shadowOf(app).getNextStartedService();
        assertEquals("com.samsung.android.sm.routine.RoutineOptimizeNowService",
                app.getPackageManager().resolveService(optimize, 0).serviceInfo.name);
        // A tag the app does not own is never offered.
        tag.putString("tag", "dc_unknown");
        assertEquals("NOT_SUPPORTED", app.getContentResolver().call(routines, "isSupported", "action", tag).getString("result"));
    }
}
