package com.samsung.android.sm.storage.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Daily chat-app clean started by its action: with neither app installed the chain ends and the service stops itself. */
@RunWith(RobolectricTestRunner.class)
public class DailyOptimizeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDailyChatCleanStopsItselfWhenNoChatAppIsInstalled() throws Exception {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_SOLTATIX_DAILY_SERVICE").setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        Service service = Robolectric.buildService(
                Class.forName(ri.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1).get();
        DailyOptimizeService daily = (DailyOptimizeService) service;
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(daily.looper).idle();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(daily.dailyCleanRunning);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
