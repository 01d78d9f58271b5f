package clickstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.samsung.sdk.clickstreamanalytics.internal.broadcast.CSAAlarmReceiver;
import com.samsung.sdk.clickstreamanalytics.internal.scheduler.CSAJobIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.logging2.ClickStreamLogger;

/**
 * Click-stream analytics: its uploader is a process-wide singleton bound to the first
 * application, so it has a class (a process) of its own. The collector host is fixed: the run stays offline.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickStreamUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aClickIsQueuedAndTheScheduledUploadWaitsForTheNetwork() throws Exception {
        // Offline: the upload job keeps the batch and sets a retry.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
        Settings.System.putInt(app.getContentResolver(), "samsung_errorlog_agree", 1);
        ClickStreamLogger.init(app);
        ClickStreamLogger.logEventWithValue("event_under_test", 3);
        assertTrue(FirehoseUtils.getCustomRecords(app).iterator().next().contains("event_under_test"));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Intent due = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(CSAAlarmReceiver.class.getName(), due.getComponent().getClassName());
        new CSAAlarmReceiver().onReceive(app, due);
        // The system runs the enqueued work on the job service.
        CSAJobIntentService service = Robolectric.buildService(CSAJobIntentService.class).create().get();
        service.onHandleWork(due);
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(1, FirehoseUtils.getCustomRecords(app).size());
    }

}
