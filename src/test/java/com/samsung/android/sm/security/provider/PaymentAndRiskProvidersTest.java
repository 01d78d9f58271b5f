package com.samsung.android.sm.security.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import app.riskcontrol.RiskAppRepo;
import app.riskcontrol.RiskCallback;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.security.service.PaymentSafetyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Payment safety and risk control providers, reached by their authorities from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAndRiskProvidersTest {
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @org.junit.After
    public void nextTestHasItsOwnDatabase() {
        app.rcc.db.RccDatabaseHelper.sInstance = null;
    }

    @Test
    public void paymentCheckStartsThePaymentScanServiceAndTheCheckFlagIsReadOnce() {
        Uri payment = Uri.parse("content://com.samsung.android.sm.payment");
        cr.call(payment, "startCheck", null, null);
        Intent started;
        do {  // the app's own start queues its init services first
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"com.samsung.android.sm.ACTION_START_SCAN_FOR_PAYMENT".equals(started.getAction()));
        assertEquals(PaymentSafetyService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(started, 0).serviceInfo.name);

        cr.call(payment, "setNeedCheckAppCommand", null, null);
        assertTrue(cr.call(payment, "isNeedCheckAppCommand", null, null).getBoolean("need_check_app"));
        assertFalse(cr.call(payment, "isNeedCheckAppCommand", null, null).getBoolean("need_check_app"));
    }

    @Test
    public void riskyAppIsStoredAndListed() {
        Uri apps = Uri.parse("content://com.samsung.android.sm.rcc/SmRccApps");
        ContentValues v = new ContentValues();
        v.put("package_name", "com.example.risky");
        v.put("uid", 10123);
        v.put("restrict", "true");
        v.put("show", "true");
        v.put("open", "false");
        v.put("type", 1);
        cr.insert(apps, v);
        try (Cursor c = cr.query(apps, null, "package_name=?", new String[] {"com.example.risky"}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void aRiskLookupAnsweredWithAListInsteadOfAnObjectReportsNoResult() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        server.start();
        CountDownLatch noResult = new CountDownLatch(1);
        new RiskAppRepo(RuntimeEnvironment.getApplication()).queryRiskLevelAsync(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/level", new RiskCallback() {
                    public void onResult(String name, String level) {}
                    public void onNoResult() { noResult.countDown(); }
                });
        boolean answered = noResult.await(5, TimeUnit.SECONDS);
        server.stop(0);
        assertTrue(answered);
    }

    @Test
    public void aRiskyAppIsStoppedAndLosesItsSensitivePermissions() throws Exception {
        android.content.pm.PackageInfo risky = new android.content.pm.PackageInfo();
        risky.packageName = "com.example.risky";
        risky.applicationInfo = new android.content.pm.ApplicationInfo();
        risky.applicationInfo.packageName = risky.packageName;
        risky.applicationInfo.targetSdkVersion = 30;
        risky.requestedPermissions = new String[] {android.Manifest.permission.READ_CONTACTS};
        risky.requestedPermissionsFlags = new int[] {android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED};
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(risky);

        Intent revoke = new Intent("com.samsung.android.sm.ACTION_START_AUTO_REVOKE_SERVICE").setPackage("com.samsung.android.sm_cn");
        java.util.ArrayList<PkgUid> apps = new java.util.ArrayList<>(java.util.List.of(new PkgUid("com.example.risky", 0)));
        revoke.putParcelableArrayListExtra("ley_detected_app_list", apps);
        Class<? extends android.app.Service> cls = Class.forName(pm.resolveService(revoke, 0).serviceInfo.name).asSubclass(android.app.Service.class);
        Robolectric.buildService(cls, revoke).create().startCommand(0, 1);
        int flags = pm.getPackageInfo("com.example.risky", android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissionsFlags[0];
        assertEquals(0, flags & android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED);
    }

    @Test
    public void aFlaggedAppIsWarnedAboutBeforeItStartsAndOpeningAnywayIsRemembered() {
        riskyAppIsStoredAndListed();
        android.app.PendingIntent launch = android.app.PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.example.risky.MAIN"), android.app.PendingIntent.FLAG_IMMUTABLE);
        Intent start = new Intent().putExtra(Intent.EXTRA_PACKAGE_NAME, "com.example.risky")
                .putExtra(Intent.EXTRA_INTENT, launch.getIntentSender());
        Robolectric.buildActivity(com.samsung.android.sm.security.ui.RccStartAppDialog.class, start).setup();
        android.app.Dialog warning = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(com.samsung.android.sm_cn.R.id.not_show_again_container).performClick();
        ((androidx.appcompat.app.AlertDialog) warning).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        try (Cursor c = cr.query(Uri.parse("content://com.samsung.android.sm.rcc/SmRccApps"), null,
                "package_name=?", new String[] {"com.example.risky"}, null)) {
            c.moveToFirst();
            assertEquals("1", c.getString(c.getColumnIndex("open")));
            assertEquals("0", c.getString(c.getColumnIndex("show")));
        }
    }
}
