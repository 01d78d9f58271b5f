package com.samsung.android.sm.apphealthchecker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Installed apps older than the preload list get one update notice, which opens the store. */
@RunWith(RobolectricTestRunner.class)
public class AppHealthCheckerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5002);
    }

    private File preloadList(long version) throws Exception {
        File list = tmp.newFile();
        Files.writeString(list.toPath(), "name='com.example.preload'\nversionCode='" + version + "'\n");
        return list;
    }

    @Test
    public void anOutdatedPreloadedAppIsNotifiedAndTheNoticeOpensTheStore() throws Exception {
        PackageInfo preload = new PackageInfo();
        preload.packageName = "com.example.preload";
        preload.setLongVersionCode(10);
        shadowOf(app.getPackageManager()).installPackage(preload);
        // The service the job scheduler runs (its list lives in /system/etc, so it is handed in here).
        AppHealthCheckerService service = Robolectric.buildService(AppHealthCheckerService.class).create().get();
        service.checkApps(preloadList(10));
        assertNull("up to date", posted());
        service.checkApps(preloadList(11));
        Notification notice = posted();
        assertNotNull(notice);

        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        String name = app.getPackageManager().queryBroadcastReceivers(tap, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(app, tap);
        assertNull(posted());
        assertNotNull(shadowOf(app).getNextStartedActivity().getData());
    }
}
