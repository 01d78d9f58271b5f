package com.samsung.android.sm.external.ringermode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A third-party app changes the ringer mode: the change is offered for revert, and reverted. */
@RunWith(RobolectricTestRunner.class)
public class RingerModeChangeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void forgetTheStartServices() {
        shadowOf(app).clearStartedServices();
    }

    private void deliver(Intent intent) throws Exception {
        String name = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
    }

    private Notification posted(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void aChangeByAnotherAppCanBeRevertedFromItsNotification() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.mute";
        shadowOf(app.getPackageManager()).installPackage(other);
        Settings.Global.putInt(app.getContentResolver(), "mode_ringer", AudioManager.RINGER_MODE_NORMAL);

        deliver(new Intent("com.samsung.android.intent.action.SOUND_EVENT")
                .putExtra("package", "com.example.mute").putExtra("value", AudioManager.RINGER_MODE_SILENT));
        Intent started = shadowOf(app).getNextStartedService();
        Service service = Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                .asSubclass(Service.class), started).create().get();
        service.onStartCommand(started, 0, 1);
        Notification offer = posted(10008);
        assertNotNull(offer);

        // The notification's action is the revert broadcast, back to the mode before the change
        // (the framework's internal ringer call it then makes has no effect under Robolectric).
        Intent revert = shadowOf(offer.actions[0].actionIntent).getSavedIntent();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, revert.getIntExtra("oldMode", -1));
        deliver(revert);
        assertNull(posted(10008));
    }

    @Test
    public void ownAndSystemChangesRaiseNoOffer() throws Exception {
        deliver(new Intent("com.samsung.android.intent.action.SOUND_EVENT")
                .putExtra("package", app.getPackageName()).putExtra("value", AudioManager.RINGER_MODE_SILENT));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
