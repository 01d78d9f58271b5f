package com.samsung.android.sm.scheduled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.android.sm.scheduled.charge.PriroRaWorker;
import com.samsung.android.sm.scheduled.reboot.memorylowrestart.MemoryLowService;
import com.samsung.android.sm_cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.autooptimization.AutoOptRepository;
import app.context.SecurityPrefs;
import app.common.WorkerService;
import app.reboot.AlraBexSettings;
import app.reboot2.RebootHistoryPrefs;
import beldalor.BeldaLorOptimizationManager;
import memorylow.MemoryLowRepo;
import score.ScoreManager;
import welvolio.WelvoLioItemNotiSound;

/** Scheduled maintenance: each job reached by its action, alarms fired by the test. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMaintenanceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Before
    public void aQuietChargedDevice() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
    }

    private Activity open(String action) {
        ResolveInfo info = app.getPackageManager().resolveActivity(new Intent(action), 0);
        assertNotNull("no screen for " + action, info);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, new Intent(action)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private List<Intent> broadcast(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertTrue("no receiver for " + intent.getAction(), !receivers.isEmpty());
        for (ResolveInfo r : receivers) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /** Runs the service the manifest resolves for the intent (explicit intents keep their class). */
    private void runService(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
        if (IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent();
        } else {
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            if (service instanceof WorkerService) {
                shadowOf(((WorkerService) service).looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the pending alarm with the action, as the alarm manager would deliver it. */
    private Intent alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent saved = shadowOf(a.operation).getSavedIntent();
            if (action.equals(saved.getAction())) {
                assertTrue(a.triggerAtTime > System.currentTimeMillis());
                return saved;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    @Test
    public void autoRestartSavesTheScheduleSetsTheAlarmAndRestartsAtTheTime() throws Exception {
        Activity screen = open("com.samsung.android.sm.ACTION_AUTO_RESET_SETTING");
        assertEquals(app.getString(R.string.auto_care_auto_restart), screen.getTitle().toString());
        String summary = ((TextView) screen.findViewById(R.id.auto_cleaner_summary_text)).getText().toString();
        assertTrue(summary, summary.contains("Your phone restarts only when all of these are true:"));
        AlraBexSettings settings = new AlraBexSettings(app);
        settings.setRepeatDays(0x7f);
        settings.setTime(4, 30);
        settings.setAutoRestartEnabled(true);
        runService(alarm(AlraBexSettings.ACTION_AUTO_REBOOT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void autoCareOffLeadsToTheCautionNotificationAndAutoCareShowsItsHelp() throws Exception {
        broadcast(new Intent("com.samsung.android.sm.ACTION_AUTO_CARE_NOTIFICATION_FROM_SYSTEM"));
        runService(alarm("com.samsung.android.sm.ACTION_AUTO_CARE_SHOW_CAUTION_NOTIFICATION"));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        SecurityPrefs.instance = null;
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);  // the privacy page was accepted
        assertFalse(open("com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY_FROM_CAUTION_NOTI_BODY").isFinishing());
        Activity screen = open("com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY");  // auto care's own screen
        shadowOf(Looper.getMainLooper()).idle();
        TextView help = screen.findViewById(R.id.text_auto_clear_description);
        assertEquals(app.getString(R.string.ps_auto_care_help_desc, app.getString(R.string.app_name)), help.getText().toString());
    }

    @Test
    public void criticalMemoryIsRecordedInTheAbnormalResetHistory() throws Exception {
        Intent kpm = new Intent("com.samsung.KPM_CRITICAL_MEMORY_STATUS").putExtra("res", 1);
        for (Intent started : broadcast(kpm)) {
            runService(started);
        }
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.samsung.android.sm/AbnormalReset"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void aClockChangeKeepsTheKernelTypeOfAPendingMemoryLowRestart() throws Exception {
        new MemoryLowRepo(app).scheduleAlarm(2);
        ShadowAlarmManager.reset();
        runService(new Intent(Intent.ACTION_TIME_CHANGED).setClass(app, MemoryLowService.class));
        assertEquals(2, alarm("com.samsung.android.sm.ACTION_REBOOT_FOR_MEM_LOW").getIntExtra("reset_type", -1));
    }

    @Test
    public void aDisplayIssueSetsANightlyRestartAndItsNotification() throws Exception {
        for (Intent started : broadcast(new Intent("com.samsung.android.sm.ACTION_ABC_SOLUTION"))) {
            runService(started);
        }
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        Intent due = alarm("com.samsung.android.sm.ACTION_REBOOT_FOR_DISPLAY_ISSUE");
        ShadowAlarmManager.reset();
        for (Intent started : broadcast(due)) {
            runService(started);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A silent restart needs the device's config partition (/efs); without it the restart waits a night.
        assertEquals(0, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
        alarm("com.samsung.android.sm.ACTION_REBOOT_FOR_DISPLAY_ISSUE");
    }

    @Test
    public void dailyAutoOptimisationRunsWithTheScreenOffAndSetsTheNextDay() throws Exception {
        Activity settings = open("com.samsung.android.sm.ACTION_AUTO_OPTIMIZATION_SETTING");
        assertEquals(app.getString(R.string.auto_opt_title), settings.getTitle().toString());
        assertEquals(settings.getString(R.string.optimize_memory),
                ((TextView) settings.findViewById(R.id.auto_opt_advanced_option_cleanup_memory)).getText().toString());
        AutoOptRepository repo = new AutoOptRepository(app);
        repo.setEnabled(true);
        Intent due = alarm("com.samsung.android.sm.ACTION_AUTO_OPT_SERVICE");
        ShadowAlarmManager.reset();
        runService(due);
        alarm("com.samsung.android.sm.ACTION_AUTO_OPT_SERVICE");
        // The dashboard's scan and fix ran (memory cleanup is off): its fix records a RAM clean.
        for (int i = 0; i < 500 && ScoreManager.getInstance(app).isAutoFixing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(SecurityPrefs.getInstance(app).getLatestRamCleanTime() > 0);
    }

    @Test
    public void standbyOptimisationStartsAtTheCycleAndSetsItsEnd() throws Exception {
        new BeldaLorOptimizationManager(app).setBeldaLorOptEnabled(true);
        runService(alarm("com.samsung.android.sm.ACTION_ADAPTIVE_OPT_SERVICE_START"));
        assertTrue(new BeldaLorOptimizationManager(app).isInSleepPeriod());
        runService(alarm("com.samsung.android.sm.ACTION_ADAPTIVE_OPT_SERVICE_END"));
        assertFalse(new BeldaLorOptimizationManager(app).isInSleepPeriod());
        open("com.samsung.android.sm.ACTION_SLEEP_STANDBY_HISTORY");
    }

    @Test
    public void chargePhasesRunThroughWorkManagerAndTheLongTermOffTurnsProtectionOff() throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PriroRaWorker.class).build();
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        for (int i = 0; i < 100 && !info.getState().isFinished(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());

        Settings.System.putInt(app.getContentResolver(), "auto_on_protect_battery", 1);
        broadcast(new Intent("com.samsung.android.sm.action.TURN_OFF_PROTECT_BATTERY_BY_LONG_TERM_TA"));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "auto_on_protect_battery", -1));
    }

    @Test
    public void afterARestartTheNotificationSoundAndHistoryAreRestored() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
        new WelvoLioItemNotiSound(app).beforeReboot();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        broadcast(new Intent("com.samsung.android.sm.ACTION_SILENT_NOTI_CONFIG"));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        RebootHistoryPrefs history = new RebootHistoryPrefs(app);
        runService(new Intent("com.samsung.android.sm.external.service.action.ACTION_BACKUP_REBOOT_HISTORY").setPackage(app.getPackageName()));
        assertFalse(history.isSyncLastRebootTime());
    }

    @Test
    public void aRestartWaitsWhileTheScreenIsOnAndACautionComesOncePerDay() throws Exception {
        AlraBexSettings settings = new AlraBexSettings(app);
        settings.setRepeatDays(0x7f);
        settings.setAutoRestartEnabled(true);
        Intent due = alarm(AlraBexSettings.ACTION_AUTO_REBOOT);
        ShadowAlarmManager.reset();
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        runService(due);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
        alarm(AlraBexSettings.ACTION_AUTO_REBOOT);

        Intent caution = new Intent("com.samsung.android.sm.ACTION_AUTO_CARE_SHOW_CAUTION_NOTIFICATION").setPackage(app.getPackageName());
        runService(caution);
        app.getSystemService(NotificationManager.class).cancelAll();
        runService(caution);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}
