package com.samsung.android.sm.routine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.SecurityPrefs;

import java.time.Duration;

/** Routines: a routine's charging action, started as the routines app starts it, changes the setting. */
@RunWith(RobolectricTestRunner.class)
public class RoutineSettingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheProcess() {
        SecurityPrefs.instance = null;
    }

    @Test
    public void theChargingActionTurnsFastCableChargingOff() throws Exception {
        Settings.System.putInt(app.getContentResolver(), "adaptive_fast_charging", 1);
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_CHARGING_SETTING_SERVICE")
                .setPackage(app.getPackageName())
                .putExtra("extra_tag", "fast_cable_charging").putExtra("extra_PARAM", "0");
        String cls = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Service service = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), intent).create().startCommand(0, 1).get();
        // The change is made on the service's own thread, a second after the last request.
        shadowOf(((RoutineSettingService) service).looper).idleFor(Duration.ofSeconds(1));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "adaptive_fast_charging", 1));
    }
}
