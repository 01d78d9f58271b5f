package com.samsung.android.sm.iafd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import app.incompatible.IncompatibleAppLogger;
import prefs.IncompatibleAppPrefs;

/** The incompatible-app check and the app error dialogs, reached as the system reaches them. */
@RunWith(RobolectricTestRunner.class)
public class IncompatibleAppCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Class<?> resolveActivity(Intent intent) throws Exception {
        return Class.forName(app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    private Service startService(Intent intent) throws Exception {
        Class<? extends Service> cls = Class.forName(app.getPackageManager().resolveService(intent, 0)
                .serviceInfo.name).asSubclass(Service.class);
        Service service = Robolectric.buildService(cls, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private void installApp(String pkg, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(versionCode);
        info.versionName = "v" + versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String encoded(String pkg) {
        return new String(Base64.encode(pkg.getBytes(), Base64.DEFAULT));
    }

    @Test
    public void theFirstStartOffersTheCheckInANotification() throws Exception {
        // The system creates the start-up provider when the process starts (Robolectric: on first
        // use); it asks for the offer while the user has not chosen yet.
        app.getContentResolver().acquireContentProviderClient("com.samsung.android.sm_cn.androidx-startup").close();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        android.app.Notification offer = shadowOf(nm).getNotification(220000);
        assertEquals("INCOMPATIBLE_ID", offer.getChannelId());

        // Tapped before the user turned the check on, it asks on the dashboard; after, it shows the list.
        Intent tap = shadowOf(offer.contentIntent).getSavedIntent();
        String receiver = app.getPackageManager().queryBroadcastReceivers(tap, 0).get(0).activityInfo.name;
        android.content.BroadcastReceiver r = (android.content.BroadcastReceiver) Class.forName(receiver)
                .getDeclaredConstructor().newInstance();
        r.onReceive(app, tap);
        assertEquals("com.samsung.android.sm.ACTION_DASHBOARD", shadowOf(app).getNextStartedActivity().getAction());
        new IncompatibleAppPrefs().setEnabled(true);
        r.onReceive(app, tap);
        assertEquals("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_LIST", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void theListShowsInstalledAppsWhoseVersionIsOnTheStoredList() throws Exception {
        installApp("com.example.bad", 3);
        installApp("com.example.fixed", 5);
        for (String[] row : new String[][] {{"com.example.bad", "3"}, {"com.example.fixed", "4"}}) {
            ContentValues cv = new ContentValues();
            cv.put("packageName", encoded(row[0]));
            cv.put("versionCode", Long.parseLong(row[1]));
            app.getContentResolver().insert(Uri.parse("content://com.samsung.android.sm.iafd/IncompatibleAppsInfo"), cv);
        }
        IncompatibleAppPrefs prefs = new IncompatibleAppPrefs();
        prefs.setEnabled(true);
        prefs.setLastUpdateTime(System.currentTimeMillis());

        Intent intent = new Intent("com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_LIST").setPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(resolveActivity(intent).asSubclass(Activity.class), intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.incompatible_app_list);
        // The list is loaded on a worker thread and posted back.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anErrorReportOpensTheErrorDialogThatTheDetailScreenCloses() throws Exception {
        startService(new Intent("com.samsung.android.sm.ACTION_START_THIRD_APP_ERROR_DIALOG")
                .setPackage(app.getPackageName()).putExtra("type", 34));
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.sm.ACTION_START_APP_ERROR_DIALOG", dialogIntent.getAction());
        Activity dialogHost = Robolectric.buildActivity(resolveActivity(dialogIntent).asSubclass(Activity.class), dialogIntent)
                .setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The dialogs link to the detail screen, which closes the dialog first.
        installApp("com.example.bad", 3);
        Intent detail = new Intent(Intent.ACTION_VIEW,
                Uri.parse("alreto://thridapperror/detail?pkgName=com.example.bad&userId=0&hasUpdate=false&versionCode=3"))
                .setPackage(app.getPackageName());
        Robolectric.buildActivity(resolveActivity(detail).asSubclass(Activity.class), detail).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogHost.isFinishing());
    }

    @Test
    public void aSecondErrorWhileTheDialogShowsIsShownInItsPlace() throws Exception {
        startService(new Intent("com.samsung.android.sm.ACTION_START_THIRD_APP_ERROR_DIALOG")
                .setPackage(app.getPackageName()).putExtra("type", 34));
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> host = Robolectric.buildActivity(
                resolveActivity(dialogIntent).asSubclass(Activity.class), dialogIntent).setup();
        host.newIntent(dialogIntent);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.get().isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAppCrashIsRecordedAndOffersToClearItsCache() throws Exception {
        installApp("com.example.crash", 7);
        Intent report = new Intent("com.samsung.android.sm.ACTION_START_THIRD_APP_ERROR_DIALOG")
                .setPackage(app.getPackageName()).putExtra("type", 1).putExtra("pkgName", "com.example.crash");
        startService(report);
        startService(report);
        try (android.database.Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.samsung.android.sm.iafd/ThirdAppError"), null, null, null, null)) {
            // One row per report: their number is how often this version failed.
            assertEquals(2, c.getCount());
        }
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(2, dialogIntent.getIntExtra("dialogType", -1));
        Robolectric.buildActivity(resolveActivity(dialogIntent).asSubclass(Activity.class), dialogIntent).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateMarksAreDecidedEvenWhenAMarkedAppWasUninstalledSince() throws Exception {
        installApp("com.example.kept", 8);
        long now = System.currentTimeMillis();
        Uri marks = Uri.parse("content://com.samsung.android.sm.iafd/GoUpdateMark");
        // Both apps were updated an hour ago and used since; the first was then uninstalled.
        for (String pkg : new String[]{"com.example.gone", "com.example.kept"}) {
            ContentValues v = new ContentValues();
            v.put("packageName", pkg);
            v.put("userId", 0);
            v.put("oldVersionName", "v7");
            v.put("newVersionName", "v8");
            v.put("dateLong", now - 3_600_000L + pkg.length());
            app.getContentResolver().insert(marks, v);
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_WEEKLY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                            .setFirstTimeStamp(now - 1_800_000L).setLastTimeStamp(now - 60_000L)
                            .setLastTimeUsed(now - 60_000L).build());
        }
        new IncompatibleAppLogger(app).reportCrashAfterUpdate();
        try (android.database.Cursor c = app.getContentResolver().query(marks, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void aFailedListUpdateIsRetriedTheNextDayAndASuccessfulOneInAWeek() throws Exception {
        Intent result = new Intent("com.samsung.android.sm.ACTION_CHECK_UPDATE_APP_INCOMPATIBLE_INFO_DB_RESULT")
                .setPackage(app.getPackageName());
        long day = 86400000L;
        startService(result);
        long next = new IncompatibleAppPrefs().getNextAlarmTime() - System.currentTimeMillis();
        assertTrue(next + " ms", next > day - 60000 && next <= day);
        assertNotNull(shadowOf(app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm());

        new IncompatibleAppPrefs().setLastUpdateTime(System.currentTimeMillis());
        startService(result);
        next = new IncompatibleAppPrefs().getNextAlarmTime() - System.currentTimeMillis();
        assertTrue(next + " ms", next > 5 * day && next < 8 * day);
    }
}
