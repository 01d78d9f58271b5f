package com.samsung.android.sm.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.autooptimization.AutoOptRepository;
import app.melvotia.test.AbnormalAppTestCategory;

import static org.robolectric.Shadows.shadowOf;

/** Developer menus and bug-report dumps. */
@RunWith(RobolectricTestRunner.class)
public class DevMenusAndDumpsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDeepSleepCandidateMenuOpensFromTheManifestAndCloses() throws Exception {
        // The test menu starts it by class name; the manifest must declare it.
        Intent intent = new Intent().setComponent(new ComponentName(app, TestDeepSleepCandidateActivity.class));
        app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        TestDeepSleepCandidateActivity menu = Robolectric.buildActivity(TestDeepSleepCandidateActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void anAnomalyTypeTappedOnOffAndOnAgainIsTheOneReturned() throws Exception {
        Intent intent = new Intent().setComponent(new ComponentName(app, TestAnomalyTypeListActivity.class));
        TestAnomalyTypeListActivity menu = Robolectric.buildActivity(TestAnomalyTypeListActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View row = menu.listView.getChildAt(0); // [5000] OVER_OCCUAPTION(MEMORY ANOMALY)
        row.performClick();
        row.performClick();
        row.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, shadowOf(menu).getResultCode());
    }

    @Test
    public void anAnomalyTypeTappedAfterTheSelectedRowWasRecycledIsTheOneReturned() throws Exception {
        Intent intent = new Intent().setComponent(new ComponentName(app, TestAnomalyTypeListActivity.class));
        TestAnomalyTypeListActivity menu = Robolectric.buildActivity(TestAnomalyTypeListActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View row = menu.listView.getChildAt(0);
        row.performClick(); // [5000]
        menu.adapter.getView(11, row, menu.listView); // scrolled away, the row's view now shows [1020]
        assertFalse(((CheckBox) row.findViewById(com.samsung.android.sm_cn.R.id.checkbox)).isChecked());
        menu.listView.getChildAt(1).performClick(); // [1] EXCESSIVE_WAKELOCK_ALL_SCREEN_OFF
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(menu).getResultCode());
    }

    @Test
    public void aBugReportDumpOfTheProviderCarriesTheAppState() throws Exception {
        new AutoOptRepository(app).setEnabled(true);
        // The system first asks the app to prepare, then dumps the sm provider.
        Intent prepare = new Intent("com.samsung.intent.action.PREPARE_DUMP");
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(prepare, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, prepare);
        }
        StringWriter out = new StringWriter();
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient("com.samsung.android.sm")) {
            PrintWriter writer = new PrintWriter(out);
            client.getLocalContentProvider().dump(null, writer, new String[0]);
            writer.flush();
        }
        System.out.println(out);
        assertTrue(out.toString().contains("DC.APP.VERSION:15.1.03.14"));
    }

    @Test
    public void theTestMenusWidgetUnbindEntryReachesItsNotificationService() throws Exception {
        new AbnormalAppTestCategory().createWidgetUnbindPref(app).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        while (!"com.samsung.android.sm.ACTION_TEST_APP_WIDGET_UNBIND".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService(); // the app start's own services come first
        }
        // Sent to the service by name: it needs a manifest entry, not the action in its filter.
        ServiceInfo target = app.getPackageManager().getServiceInfo(started.getComponent(), 0);
        Robolectric.buildIntentService(Class.forName(target.name).asSubclass(IntentService.class), started)
                .create().handleIntent();
        assertEquals(2001, app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getId());
    }
}
