package com.samsung.android.sm.autorun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Auto-run control, its restriction history and the app start record behind it. */
@RunWith(RobolectricTestRunner.class)
public class AutoRunTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AppCompatActivity open(String action) throws Exception {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(AppCompatActivity.class), intent).setup().get();
    }

    @Test
    public void theAutoRunAndHistoryScreensOpenWithTheirLists() throws Exception {
        assertNotNull(open("com.samsung.android.sm.ACTION_AUTO_RUN").getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView());
        assertNotNull(open("com.samsung.android.sm.ACTION_RESTRICTION_HISTORY").getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView());
        assertNotNull(Robolectric.buildActivity(AutoLaunchActivity.class).setup().get().getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView());
    }

    @Test
    public void blockedStartsBySystemCallersAreCountedOncePerAppAndDay() {
        Uri history = Uri.parse("content://com.samsung.android.sm.appstart/appstart_history");
        long now = System.currentTimeMillis();
        ContentValues[] starts = new ContentValues[3];
        for (int i = 0; i < starts.length; i++) {
            starts[i] = new ContentValues();
            starts[i].put("callerpackage", "android");
            starts[i].put("calleepackage", "com.example.target");
            starts[i].put("isblocked", true);
            starts[i].put("requestTime", now - 1000 * (3 - i));
        }
        app.getContentResolver().bulkInsert(history, starts);
        try (Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.samsung.android.sm.appstart/app_start_up_summary_list"), null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(3, c.getInt(c.getColumnIndex("block_count")));
            assertEquals(now - 1000, c.getLong(c.getColumnIndex("requestTime")));
        }
    }
}
