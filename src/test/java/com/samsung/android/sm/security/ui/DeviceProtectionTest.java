package com.samsung.android.sm.security.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.TwoStatePreference;

import com.samsung.android.sm.devicesecurity.tcm.DeviceSecurityProvider;
import com.samsung.android.sm.devicesecurity.tcm.ForegroundScanService;
import com.samsung.android.sm_cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.samsung.android.sm.security.model.trigger.SecurityBridgeServiceInBg;
import com.samsung.android.sm.security.model.trigger.SecurityBridgeServiceInFg;
import com.samsung.android.sm.security.service.PaymentSafetyService;

import app.database.SmDatabaseHelper;
import app.exclusion.ExcludedAppData;
import app.security2.SecurityScanRepository;
import app.security3.SecurityEulaManager;
import app.threat2.ThreatDb;
import exclusion.SecurityExceptedAppsViewModel;

import java.util.List;
import app.threat2.DeviceSecurityDbUtils;

/** EULA from the installer, the device protection switch and the daily scan, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceProtectionTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private DeviceSecurityProvider engine;

    @Before
    public void engineOnTheDevice() {
        android.animation.ValueAnimator.setDurationScale(0f);
        engine = Robolectric.setupContentProvider(DeviceSecurityProvider.class, DeviceSecurityProvider.AUTHORITY);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.sm.devicesecurity.tcm", ForegroundScanService.class.getName()),
                new ForegroundScanService().onBind(null));
    }

    @After
    public void forgetTheProcess() {
        SecurityScanRepository.instance = null;
        SmDatabaseHelper.instance = null;  // the next test's app has its own database
    }

    /** Runs the bridge services the system was asked to start, as it would, until none is left. */
    void runBridgeServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String cls = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (cls.equals(SecurityBridgeServiceInBg.class.getName())) {
                Robolectric.buildService(SecurityBridgeServiceInBg.class, i).create().get().onHandleIntent(i);
            } else if (cls.equals(SecurityBridgeServiceInFg.class.getName())) {
                SecurityBridgeServiceInFg fg = Robolectric.buildService(SecurityBridgeServiceInFg.class, i).create().startCommand(0, 1).get();
                shadowOf(fg.looper).idle();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void installerAcceptsTheEulaThroughTheBridge() {
        Bundle extras = new Bundle();
        extras.putBoolean("acceptEula", true);
        extras.putBoolean("enableNetwork", true);
        app.getContentResolver().call(Uri.parse("content://com.samsung.android.sm.security.bridge"),
                "com.samsung.android.sm.security.ACTION_SET_EULA_ACCEPTED", null, extras);
        SecurityEulaManager eula = new SecurityEulaManager(app);
        assertTrue(eula.isUsageEnabled());
        assertTrue(eula.isDecided());
        assertEquals("true", new DeviceSecurityDbUtils(app).getValue("permission_wifi_usage"));
    }

    @Test
    public void protectionSwitchesOnAndOffAndTheDailyScanReportsThreats() throws Exception {
        Intent intent = new Intent("com.samsung.android.sm.USE_DEVICE_PROTECTION");
        DeviceProtectionSettingsActivity a = (DeviceProtectionSettingsActivity) SecurityScanTest.start(intent);
        assertEquals(a.getString(R.string.use_device_protection), a.getTitle().toString());
        assertFalse(a.binding.switchBar.isChecked());
        a.binding.switchBar.setChecked(true);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new SecurityEulaManager(app).isUsageEnabled());
        assertTrue(a.binding.switchBar.isChecked());

        // The engine's daily scan runs only once the daily-scan switch is on.
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.bad";
        bad.applicationInfo = new ApplicationInfo();
        bad.applicationInfo.packageName = bad.packageName;
        shadowOf(app.getPackageManager()).installPackage(bad);
        engine.markMalware("com.example.bad", "Trojan.Test", 1, 3, null);
        Uri daily = Uri.withAppendedPath(DeviceSecurityProvider.BASE_URI, "service/background_scan");
        assertEquals(0, app.getContentResolver().update(daily, null, null, null));
        DeviceProtectionSettingsActivity again = (DeviceProtectionSettingsActivity) SecurityScanTest.start(intent);
        TwoStatePreference perDay = again.settingsFragment.findPreference(app.getString(R.string.key_auto_scan_apps_per_day));
        perDay.performClick();
        assertEquals(1, app.getContentResolver().update(daily, null, null, null));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        runBridgeServices();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());

        again.binding.switchBar.setChecked(false);
        ShadowLooper.idleMainLooper();
        assertFalse(new SecurityEulaManager(app).isUsageEnabled());
        assertFalse(again.binding.switchBar.isChecked());
    }

    @Test
    public void anAllowedAppLeavesTheThreatsTheUserIsWarnedAbout() throws Exception {
        new SecurityEulaManager(app).updateAgreement(true, true);
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.bad";
        bad.applicationInfo = new ApplicationInfo();
        bad.applicationInfo.packageName = bad.packageName;
        shadowOf(app.getPackageManager()).installPackage(bad);
        engine.markMalware("com.example.bad", "Trojan.Test", 1, 3, null);
        app.getContentResolver().update(Uri.withAppendedPath(DeviceSecurityProvider.BASE_URI, "service/foreground_scan"), null, null, null);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, new ThreatDb(app).getFilteredApps(true).size());

        DeviceProtectionSettingsActivity a = (DeviceProtectionSettingsActivity) SecurityScanTest.start(
                new Intent("com.samsung.android.sm.USE_DEVICE_PROTECTION"));
        a.findViewById(R.id.select_apps_to_exclude).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(2, list.getIntExtra("extra_list_type", 0));
        FragmentActivity allowList = (FragmentActivity) SecurityScanTest.start(list);
        new ViewModelProvider(allowList).get(SecurityExceptedAppsViewModel.class)
                .removeExcludedApps(List.of(new ExcludedAppData("com.example.bad", 0)));  // the list's done button
        for (int i = 0; i < 50 && !new ThreatDb(app).getFilteredApps(true).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(new ThreatDb(app).getFilteredApps(true).isEmpty());
        assertEquals(1, new ThreatDb(app).getFilteredApps(false).size());
    }

    @Test
    public void aPaymentAppAtTheTopIsWarnedAboutWhileAThreatIsKnown() throws Exception {
        new SecurityEulaManager(app).updateAgreement(true, true);
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.bad";
        bad.applicationInfo = new ApplicationInfo();
        bad.applicationInfo.packageName = bad.packageName;
        shadowOf(app.getPackageManager()).installPackage(bad);
        engine.markMalware("com.example.bad", "Trojan.Test", 1, 3, null);
        app.getContentResolver().update(Uri.withAppendedPath(DeviceSecurityProvider.BASE_URI, "service/foreground_scan"), null, null, null);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        Bundle top = new Bundle();
        top.putString("pkg_name", "com.example.pay");
        app.getContentResolver().call(Uri.parse("content://com.samsung.android.sm.payment"), "startCheck", null, top);
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"com.samsung.android.sm.ACTION_START_SCAN_FOR_PAYMENT".equals(started.getAction()));
        Robolectric.buildService(PaymentSafetyService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
