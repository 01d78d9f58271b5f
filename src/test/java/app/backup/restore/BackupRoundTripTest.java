package app.backup.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.autooptimization.AutoOptRepository;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import app.context.SecurityPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

/** Backup and restore of the app's settings (issue 14): what is written and restored comes back the same. */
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
}
