package com.samsung.android.sm.security.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.devicesecurity.tcm.DeviceSecurityProvider;
import com.samsung.android.sm.devicesecurity.tcm.ForegroundScanService;
import com.samsung.android.sm_cn.R;
import com.samsung.android.tencentwifisecurity.WifiDetectionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.security2.SecurityScanRepository;
import app.threat.ProcessEvent;
import app.threat.ProcessState;
import payment.PaymentWifiCommand;
import payment.ScanCommandProvider;

import java.util.ArrayList;
import java.util.List;

/** Malware scan through the security engine stand-in, as the system reaches the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private DeviceSecurityProvider engine;

    @Before
    public void engineOnTheDevice() {
        // The progress sweep repeats every frame; with animations off the screens skip it.
        android.animation.ValueAnimator.setDurationScale(0f);
        engine = Robolectric.setupContentProvider(DeviceSecurityProvider.class, DeviceSecurityProvider.AUTHORITY);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.sm.devicesecurity.tcm", ForegroundScanService.class.getName()),
                new ForegroundScanService().onBind(null));
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.bad";
        bad.applicationInfo = new android.content.pm.ApplicationInfo();
        bad.applicationInfo.packageName = bad.packageName;
        shadowOf(app.getPackageManager()).installPackage(bad);
        engine.markMalware("com.example.bad", "Trojan.Test", 1, 3, null);
    }

    @Test
    public void scanShowsProgressAndTheThreatFound() throws Exception {
        Activity a = start(new Intent("com.samsung.android.sm.ACTION_OPEN_SECURITY_SCAN_ANIM"));
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(DeviceSecurityProvider.BASE_URI, "threat"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        String expected = app.getResources().getQuantityString(R.plurals.security_result_message, 1, 1);
        assertTrue(texts(a.getWindow().getDecorView()).toString(), texts(a.getWindow().getDecorView()).contains(expected));

        // A finished scan does not block the next one, which runs to its end too.
        SecurityScanRepository repo = SecurityScanRepository.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(ProcessState.COMPLETED, ((ProcessEvent) repo.getStateData().getValue()).state);
        start(new Intent("com.samsung.android.sm.ACTION_OPEN_SECURITY_SCAN_ANIM"));
        assertNotEquals(ProcessState.COMPLETED, ((ProcessEvent) repo.getStateData().getValue()).state);
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(ProcessState.COMPLETED, ((ProcessEvent) repo.getStateData().getValue()).state);
    }

    @Test
    public void theEngineStaysBoundUntilItsScanAndTheProgressBothEnd() throws Exception {
        start(new Intent("com.samsung.android.sm.ACTION_OPEN_SECURITY_SCAN_ANIM"));
        SecurityScanRepository repo = SecurityScanRepository.getInstance(RuntimeEnvironment.getApplication());
        int unbinds = 0;
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if ("com.samsung.android.sm.security.ACTION_UNBIND_DEVICE_SECURITY_SVC".equals(s.getAction())) {
                    assertEquals(ProcessState.COMPLETED, ((ProcessEvent) repo.getStateData().getValue()).state);
                    unbinds++;
                }
            }
        }
        assertEquals(1, unbinds);
    }

    @Test
    public void systemProtectionPanelStaysHiddenWithoutAnUnauthorizedChange() throws Exception {
        Activity security = start(new Intent("com.samsung.android.sm.ACTION_SECURITY"));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, security.findViewById(R.id.system_protection_layout).getVisibility());
    }

    @Test
    public void anOpenWifiNetworkIsTheWifiThreatTheScanFinds() {
        PackageInfo wifiApp = new PackageInfo();
        wifiApp.packageName = "com.samsung.android.tencentwifisecurity";
        wifiApp.applicationInfo = new android.content.pm.ApplicationInfo();
        wifiApp.applicationInfo.packageName = wifiApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(wifiApp);
        ComponentName detection = new ComponentName(wifiApp.packageName, WifiDetectionService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(detection),
                detection, Robolectric.setupService(WifiDetectionService.class).onBind(null));
        // The phone is on an open network.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiConfiguration open = new WifiConfiguration();
        open.setSecurityParams(WifiConfiguration.SECURITY_TYPE_OPEN);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setNetworkId(wifi.addNetwork(open));
        shadowOf(wifi).setConnectionInfo(connected);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        PaymentWifiCommand check = (PaymentWifiCommand) ScanCommandProvider.provider.create(ScanCommandProvider.ScanCommandType.WIFI_COMMAND, app);
        assertTrue(check.runScan());
        ShadowLooper.idleMainLooper();
        assertEquals(1, check.getResult());
        assertEquals(4, check.getWifiInfo().getWifiStatus());  // an unencrypted network
    }

    @After
    public void forgetTheProcess() {
        SecurityScanRepository.instance = null;
    }

    @Test
    public void installTimeVerdictReachesThePackageManager() {
        engine.verifyInstall(42, "com.example.bad", "1.0");
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(AppVerificationDialog.class, shown).setup();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.content.pm.PackageManager.VERIFICATION_REJECT,
                shadowOf(app.getPackageManager()).getVerificationResult(42));
    }

    @Test
    public void uninstallingTheThreatFinishesOnceThePackageIsGone() throws Exception {
        new app.security3.SecurityEulaManager(app).updateAgreement(true, true);
        app.getContentResolver().update(Uri.withAppendedPath(DeviceSecurityProvider.BASE_URI, "service/foreground_scan"), null, null, null);
        Activity security = start(new Intent("com.samsung.android.sm.ACTION_SECURITY"));
        for (int i = 0; i < 30 && security.findViewById(R.id.security_threat_uninstall_layout).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        security.findViewById(R.id.btn_uninstall_security).performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!SecurityAnimUninstallActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity uninstall = Robolectric.buildActivity(SecurityAnimUninstallActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(texts(uninstall.getWindow().getDecorView()).toString(), texts(uninstall.getWindow().getDecorView()).contains(app.getString(R.string.used_percentage, "100")));

        // The package manager removes the package and announces it.
        shadowOf(app.getPackageManager()).removePackage("com.example.bad");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bad")));
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(uninstall.isFinishing());
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(DeviceSecurityProvider.BASE_URI, "threat"), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static Activity start(Intent intent) throws Exception {
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
