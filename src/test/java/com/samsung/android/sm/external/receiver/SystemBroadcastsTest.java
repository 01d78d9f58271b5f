package com.samsung.android.sm.external.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.app.StatusBarManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowToast;

import androidx.work.WorkManager;

import app.context.SecurityPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The system's broadcasts and service starts, delivered to the components the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheProcess() {
        SecurityPrefs.instance = null;
    }

    /** Delivers the broadcast to every manifest receiver that takes its action; returns the services they started. */
    private List<Intent> broadcast(Intent intent) throws Exception {
        drainStartedServices();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertTrue("no receiver for " + intent.getAction(), !receivers.isEmpty());
        for (ResolveInfo r : receivers) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return drainStartedServices();
    }

    private List<Intent> drainStartedServices() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }

    private static Intent find(List<Intent> intents, String action) {
        for (Intent i : intents) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError(action + " not in " + intents);
    }

    /** Starts the service the manifest resolves for the intent and lets it handle it. */
    private Service runService(Intent intent) throws Exception {
        ResolveInfo target = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("no service for " + intent.getAction(), target);
        Class<? extends Service> cls = Class.forName(target.serviceInfo.name).asSubclass(Service.class);
        if (IntentService.class.isAssignableFrom(cls)) {
            return Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent().get();
        }
        Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void lazyBootStartsTheBootAndInitServicesAndTheBootTasksRun() throws Exception {
        // The battery service reported a worn battery before the boot completed.
        String worn = "com.samsung.server.BatteryService.action.ACTION_POPUP_BATTERY_DETERIORATION";
        app.sendStickyBroadcast(new Intent(worn).putExtra("deterioration", 15));
        List<Intent> started = broadcast(new Intent("com.samsung.intent.action.LAZY_BOOT_COMPLETE"));
        find(started, "com.samsung.android.sm.external.service.action.INIT_SERVICE");
        runService(find(started, "com.samsung.android.sm.external.service.action.BOOT_COMPLETED_SERVICE"));
        Intent forwarded = find(drainStartedServices(), worn);  // the boot tasks hand it to the notice service
        assertEquals(15, ((Intent) forwarded.getParcelableExtra("fwd_intent")).getIntExtra("deterioration", 0));
    }

    @Test
    public void packageReplacedStartsTheInitServiceJobCheck() throws Exception {
        // After an update the init service re-checks the periodic jobs.
        Intent init = find(broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED)),
                "com.samsung.android.sm.external.service.action.CHECK_JOB_SERVICE");
        assertEquals(app.getPackageName(), init.getPackage());
    }

    @Test
    public void setupWizardCompleteRecordsTheOutOfBoxTime() throws Exception {
        long before = System.currentTimeMillis();
        broadcast(new Intent("com.sec.android.app.setupwizard.SETUPWIZARD_COMPLETE"));
        assertTrue(SecurityPrefs.getInstance(app).getOutOfBoxTime() >= before);
    }

    @Test
    public void aLocaleChangeStartsTheLocaleService() throws Exception {
        drainStartedServices();
        try (ContentProviderClient client = app.getContentResolver()
                .acquireContentProviderClient("com.samsung.android.sm.localechange")) {
            Configuration config = new Configuration(app.getResources().getConfiguration());
            config.setLocale(Locale.KOREA.equals(config.getLocales().get(0)) ? Locale.FRANCE : Locale.KOREA);
            client.getLocalContentProvider().onConfigurationChanged(config);
            // The same locale again is no change.
            client.getLocalContentProvider().onConfigurationChanged(config);
        }
        List<Intent> started = drainStartedServices();
        assertEquals(1, started.size());
        runService(find(started, "com.samsung.android.action.locale_change"));
    }

    @Test
    public void theToastServiceShowsTheMessage() throws Exception {
        Intent show = new Intent("com.samsung.android.sm.ACTION_SHOW_TOAST").setPackage(app.getPackageName());
        runService(show.putExtra("EXTRA_TOAST_MSG", "done"));
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enteringDesktopModeOnAnotherDisplayClosesTheAppTask() {
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(app, "com.samsung.android.sm.external.shortcut.RemoveHomeIconActivity");
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(List.of(task));
        // The process start creates the desktop-mode provider, which registers its receiver.
        app.getContentResolver().acquireContentProviderClient("com.samsung.android.sm.dexconnector").close();
        Intent dex = new Intent("com.samsung.android.desktopmode.action.ENTER_DESKTOP_MODE");
        app.sendBroadcast(dex.putExtra("android.app.extra.DISPLAY_TYPE", 101));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!shadowOf(task).isFinishedAndRemoved());
        app.sendBroadcast(dex.putExtra("android.app.extra.DISPLAY_TYPE", 102));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }

    /** The system's status bar keeps the tiles it is asked to refresh (the host has none). */
    @Implements(StatusBarManager.class)
    public static class StatusBar extends ShadowStatusBarManager {
        static final List<ComponentName> refreshed = new ArrayList<>();

        @Implementation
        protected void requestTileServiceListeningState(ComponentName tile) {
            refreshed.add(tile);
        }
    }

    @Test
    @Config(shadows = StatusBar.class)
    public void aTileIsAskedToRefreshItsState() throws Exception {
        StatusBar.refreshed.clear();
        runService(new Intent("com.samsung.android.sm.action.ACTION_ACTIVE_TILE_SERVICE")
                .setPackage(app.getPackageName()).putExtra("extra_type", "power_mode"));
        assertEquals(List.of(new ComponentName(app.getPackageName(), "com.samsung.android.sm.battery.ui.mode.BatteryModeTile")),
                StatusBar.refreshed);
    }

    @Test
    public void theSystemHooksTakeTheirBroadcasts() throws Exception {
        // The quality monitor's request goes to the care history worker.
        broadcast(new Intent("com.sec.android.intent.action.HQM_UPDATE_REQ"));
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("care_history_integration").get().isEmpty());
        // The store, which may announce updates, says a newer version of the app exists.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.sec.android.app.samsungapps";
        PermissionInfo announce = new PermissionInfo();
        announce.name = "com.sec.android.app.samsungapps.accesspermission.UPDATE_EXISTS";
        store.permissions = new PermissionInfo[] {announce};
        store.requestedPermissions = new String[] {android.Manifest.permission.DELETE_PACKAGES};
        shadowOf(app.getPackageManager()).installPackage(store);
        long newer = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode() + 1;
        broadcast(new Intent("com.sec.android.app.samsungapps.accesspermission.UPDATE_EXISTS").setPackage(app.getPackageName())
                .putExtra("packageName", app.getPackageName()).putExtra("versionCode", String.valueOf(newer)));
        assertEquals("2", SecurityPrefs.getInstance(app).getAppUpdateCheckResultCode("1"));
        // Another app's analytics event is passed on to the app's analytics logger.
        broadcast(new Intent("com.samsung.android.sm.ACTION_SALOGGING_INSERT")
                .putExtra("extra_screen_id", "S1").putExtra("extra_event_id", "E1"));
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("DC.SALogging");
        assertTrue(logged.stream().anyMatch(log -> log.msg.contains("screenID : S1 / eventID : E1")));
        assertTrue(logged.stream().noneMatch(log -> log.throwable != null));  // the analytics tracker took it
    }

    @Test
    public void anAtCommandForTheRunningAppsIsAnswered() throws Exception {
        Intent at = find(broadcast(new Intent("com.samsung.intent.action.BCS_REQUEST").putExtra("command", "at+ctask=nr")),
                "com.samsung.android.sm.external.service.action.AT_COMMAND_SERVICE");
        runService(at);
        Intent response = find(shadowOf(app).getBroadcastIntents(), "com.samsung.intent.action.BCS_RESPONSE");
        assertTrue(Integer.parseInt(response.getStringExtra("response")) >= 0);
        // A task command with another parameter is not answered.
        shadowOf(app).clearBroadcastIntents();
        runService(find(broadcast(new Intent("com.samsung.intent.action.BCS_REQUEST").putExtra("command", "AT+CTASK=XX")),
                "com.samsung.android.sm.external.service.action.AT_COMMAND_SERVICE"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
