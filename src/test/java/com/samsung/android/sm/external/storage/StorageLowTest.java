package com.samsung.android.sm.external.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.android.sm.external.service.StorageLowHandleService;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Storage full or low: the system's broadcast, the handler service, then the dialog. */
@RunWith(RobolectricTestRunner.class)
public class StorageLowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent deliver(String action) throws Exception {
        Intent intent = new Intent(action);
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the app's start began
        }
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        return shadowOf(app).getNextStartedService();
    }

    private IntentService handle(Intent serviceIntent) throws Exception {
        ResolveInfo ri = app.getPackageManager().resolveService(serviceIntent, 0);
        Class<? extends IntentService> cls = Class.forName(ri.serviceInfo.name).asSubclass(IntentService.class);
        return Robolectric.buildIntentService(cls, serviceIntent).create().handleIntent().get();
    }

    @Test
    public void storageFullShowsTheLowStorageDialogAfterFiveSeconds() throws Exception {
        Intent serviceIntent = deliver("com.samsung.intent.action.DEVICE_STORAGE_FULL");
        assertEquals("com.samsung.android.sm.ACTION_HANDLE_STORAGE_FULL", serviceIntent.getAction());
        handle(serviceIntent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.sm.ACTION_STORAGE_LOW_DIALOG", dialogIntent.getAction());

        ResolveInfo ri = app.getPackageManager().resolveActivity(dialogIntent, 0);
        Activity a = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), dialogIntent)
                .setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(a.getString(R.string.storage_full_dialog_title), title.getText().toString());
    }

    @Test
    public void storageNotFullWithinFiveSecondsCancelsTheDialog() throws Exception {
        StorageLowHandleService service = (StorageLowHandleService) handle(deliver("com.samsung.intent.action.DEVICE_STORAGE_FULL"));
        service.onHandleIntent(new Intent("com.samsung.android.sm.ACTION_HANDLE_STORAGE_NOT_FULL"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(service);
    }

    @Test
    public void storageNotFullToTheNextServiceCancelsTheDialog() throws Exception {
        handle(deliver("com.samsung.intent.action.DEVICE_STORAGE_FULL"));
        handle(new Intent("com.samsung.android.sm.ACTION_HANDLE_STORAGE_NOT_FULL").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
