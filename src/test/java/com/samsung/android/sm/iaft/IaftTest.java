package com.samsung.android.sm.iaft;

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
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The power-anomaly monitor offers app monitoring; the user turns it on and off from notifications. */
@RunWith(RobolectricTestRunner.class)
public class IaftTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void forgetTheStartServices() {
        shadowOf(app).clearStartedServices();
    }

    private void deliver(Intent intent) throws Exception {
        intent.setPackage(app.getPackageName());
        String name = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
    }

    private Notification posted(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void theOfferTurnsMonitoringOnAndTheOptimizingNoticeTurnsItOff() throws Exception {
        // The monitor's broadcast goes on to the service, which posts the offer.
        deliver(new Intent("com.sec.android.sdhms.power.poweranomaly.IAFT_OPEN"));
        Intent forwarded = shadowOf(app).getNextStartedService();
        String name = app.getPackageManager().resolveService(forwarded, 0).serviceInfo.name;
        Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), forwarded).create().get();
        service.onStartCommand(forwarded, 0, 1);
        Notification offer = posted(10004);
        assertNotNull(offer);

        deliver(shadowOf(offer.contentIntent).getSavedIntent());
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "iaft_switch", -1));

        Intent pkg = new Intent("com.sec.android.sdhms.power.poweranomaly.IAFT_PKG")
                .putExtra("moniteredname", app.getPackageName()).putExtra("uid", 0);
        service.onStartCommand(pkg, 0, 2);
        Notification optimizing = posted(10005);
        deliver(shadowOf(optimizing.contentIntent).getSavedIntent());
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "iaft_switch", -1));
        assertNull(posted(10005));
    }
}
