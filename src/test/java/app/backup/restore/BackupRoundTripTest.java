package app.backup.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.samsung.android.sm.external.bnr.scloudbnr.AlreToBackupTask;
import com.samsung.android.sm.external.bnr.smartswitch.SwBnrService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.autooptimization.AutoOptRepository;
import app.backup.ProtectionSettingsModel;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import app.context.SecurityPrefs;
import model.json.AppEntry;
import model.json.EntryWithData;
import model.json.JsonDataSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.List;

/** Backup and restore of the app's settings: what is written and restored comes back the same. */
@RunWith(RobolectricTestRunner.class)
public class BackupRoundTripTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheProcess() {
        SecurityPrefs.instance = null;
    }

    @Test
    public void theAutoOptimizeSettingsWrittenAndRestoredComeBackTheSame() throws Exception {
        AutoOptRepository repo = new AutoOptRepository(app);
        repo.applyCustomTime(3, 25);
        repo.setMemoryCleanup(true);
        SettingsBackupModule module = new SettingsBackupModule();

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        XmlNodeWriter writer = new XmlNodeWriter(file);
        assertTrue(module.write(writer, module.collect(app)));
        assertTrue(writer.finish());

        // The settings change on the device before the restore.
        repo.applyCustomTime(10, 0);
        repo.setMemoryCleanup(false);

        Object restored = module.parse(new XmlNodeReader(new ByteArrayInputStream(file.toByteArray())));
        assertTrue(module.restore(app, restored));
        Calendar time = repo.getNextAlarmTime();
        assertEquals(3, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(25, time.get(Calendar.MINUTE));
        assertTrue(repo.isMemoryCleanupEnabled());
        // A restore turns auto optimization on.
        assertTrue(repo.isEnabled());
    }

    @Test
    public void autoOptimizeSwitchedOffInTheBackupStaysOffAfterTheRestore() throws Exception {
        AutoOptRepository repo = new AutoOptRepository(app);
        SettingsBackupModule module = new SettingsBackupModule();
        ProtectionSettingsModel settings = module.collect(app);
        settings.notifyAllowed = false; // switched off on the device backed up
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        XmlNodeWriter writer = new XmlNodeWriter(file);
        assertTrue(module.write(writer, settings));
        assertTrue(writer.finish());

        Object restored = module.parse(new XmlNodeReader(new ByteArrayInputStream(file.toByteArray())));
        assertTrue(module.restore(app, restored));
        assertFalse(repo.isEnabled());
    }

    @Test
    public void aDeviceToDeviceBackupIsRestoredThroughTheSmartSwitchRequests() throws Exception {
        AutoOptRepository repo = new AutoOptRepository(app);
        repo.setMemoryCleanup(true);
        File dir = new File(app.getFilesDir(), "sw");
        Intent request = new Intent("com.samsung.android.intent.action.REQUEST_BACKUP_ALRETO")
                .putExtra("SAVE_PATH", dir.getPath()).putExtra("SESSION_KEY", "session under test")
                .putExtra("SOURCE", "SmartSwitch").putExtra("EXPORT_SESSION_TIME", "t1");
        assertEquals(0, smartSwitch(request).getIntExtra("RESULT", -1));
        assertTrue(new File(dir, "backup/mars.xml").length() > 0);

        repo.setMemoryCleanup(false);
        Intent restored = smartSwitch(new Intent(request).setAction("com.samsung.android.intent.action.REQUEST_RESTORE_ALRETO"));
        assertEquals("com.samsung.android.intent.action.RESPONSE_RESTORE_ALRETO", restored.getAction());
        // (RESULT stays 1 here: the per-app data rules can't be listed under Robolectric, so that module is missing.)
        assertTrue(repo.isMemoryCleanupEnabled());
    }

    @Test
    public void aCloudRestoreAfterTheProcessWasKilledPutsTheSettingsBack() throws Exception {
        AutoOptRepository repo = new AutoOptRepository(app);
        repo.setMemoryCleanup(true);
        SettingsHandler settings = new SettingsHandler();
        JSONObject json = new JSONObject()
                .put(settings.getModuleName(), settings.normalize(settings.buildDataModel(app)));
        List<EntryWithData> data = List.of(new EntryWithData(
                new AppEntry(app.getPackageName(), 1L), new JsonDataSet(json, null)));

        repo.setMemoryCleanup(false);
        // The process was killed after prepare, so a new task gets the data.
        assertTrue(new AlreToBackupTask().setData(app, data));
        assertTrue(repo.isMemoryCleanupEnabled());
    }

    /** Sends the request as Smart Switch does; returns the app's answer broadcast. */
    private Intent smartSwitch(Intent request) throws Exception {
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(request, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, request);
        Intent start = shadowOf(app).getNextStartedService();
        while (start.getComponent() == null || !SwBnrService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService(); // the app start's own services
        }
        Robolectric.buildService(SwBnrService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (sent.getAction() != null && sent.getAction().startsWith("com.samsung.android.intent.action.RESPONSE_")
                        && sent.getAction().contains(request.getAction().contains("BACKUP") ? "BACKUP" : "RESTORE")) {
                    return sent;
                }
            }
            Thread.sleep(20); // the restore runs on its own thread
        }
        throw new AssertionError("no answer to " + request.getAction());
    }
}
