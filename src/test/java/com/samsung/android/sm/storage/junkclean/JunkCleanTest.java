package com.samsung.android.sm.storage.junkclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.storage.junkclean.data.JunkOptData;
import com.samsung.android.sm_cn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.context.SecurityPrefs;
import app.fenlarel.JunkFileFactory;

import java.io.File;
import java.io.RandomAccessFile;

/** Junk scan and clean (issue 7) through the junk provider's authority, and the junk list screen by its action. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final Uri junk = Uri.parse("content://com.samsung.android.sm.junk/Junk");

    @After
    public void forgetTheProcess() {
        SecurityPrefs.instance = null;
        JunkFileFactory.setLastScanTime(0);
    }

    private static File make(String path, long size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    private void acceptNotice() {
        SecurityPrefs.getInstance(app).setQihooNoticeChecked(true);
        SecurityPrefs.getInstance(app).setQihooNoticeVersion(20211104L);
    }

    private void request(String what) {
        ContentValues v = new ContentValues();
        v.put("request", what);
        resolver.update(junk, v, null, null);
    }

    /** Polls the status cursor until the job is idle again; returns the result it carries. */
    private JunkOptData waitForResult() throws Exception {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            try (Cursor c = resolver.query(junk, null, null, null, null)) {
                c.moveToFirst();
                JunkOptData data = c.getExtras().getParcelable("scanned_items");
                if ("4000".equals(c.getString(1)) && data != null) {
                    return data;
                }
            }
        }
        throw new AssertionError("junk job did not finish");
    }

    @Test
    public void scanFindsTheJunkFilesAndCleanDeletesThem() throws Exception {
        acceptNotice();
        File tmp = make("Download/session.tmp", 3 << 20);
        File log = make("Documents/app.log", 1 << 20);
        File keep = make("Documents/report.txt", 1024);

        request("scan");
        JunkOptData scanned = waitForResult();
        assertEquals(4L << 20, scanned.getSize());

        request("clean");
        JunkOptData cleaned = waitForResult();
        assertEquals(4L << 20, cleaned.getTotalSize());
        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertTrue(keep.exists());
    }

    @Test
    public void withoutTheNoticeAcceptedNothingIsScannedAndTheSdkIsNotSet() throws Exception {
        File tmp = make("Download/session.tmp", 3 << 20);
        request("scan");
        try (Cursor c = resolver.query(junk, null, null, null, null)) {
            c.moveToPosition(1);
            assertEquals("0", c.getString(1));
        }
        assertTrue(tmp.exists());
        // Accepted, the SDK's authorization check still refuses the module: it stays not set up.
        acceptNotice();
        resolver.call(junk, "init360SdkSet", null, null);
        assertFalse(resolver.call(junk, "getIs360SdkSet", null, null).getBoolean("initResult", true));
    }

    @Test
    public void theJunkListScreenListsTheJunkFound() throws Exception {
        acceptNotice();
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);
        make("Download/session.tmp", 3 << 20);
        Intent intent = new Intent("com.samsung.android.sm.ACTION_SHOW_JUNK_LIST");
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        Activity a = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        // The storage screen starts the scan; the list shows what the provider reports.
        request("scan");
        RecyclerView list = a.findViewById(R.id.junklist);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(a.isFinishing());
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
