package com.samsung.android.sm.storage.junkclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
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
import android.view.View;
import android.widget.TextView;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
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

/** Junk scan and clean through the junk provider's authority and the junk list screen by its action: all end behind the clean SDK's refused authorization. */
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
    public void scanAndCleanEndBehindTheSdksRefusalFindingAndDeletingNothing() throws Exception {
        acceptNotice();
        File tmp = make("Download/session.tmp", 3 << 20);
        File log = make("Documents/app.log", 1 << 20);

        request("scan");
        assertEquals(0L, waitForResult().getSize());
        request("clean");
        assertEquals(0L, waitForResult().getTotalSize());
        assertTrue(tmp.exists());
        assertTrue(log.exists());
        // The SDK's authorization check refuses its module: it stays not set up.
        assertFalse(resolver.call(junk, "getIs360SdkSet", null, null).getBoolean("initResult", true));
    }

    @Test
    public void withoutTheNoticeAcceptedNothingIsScanned() throws Exception {
        File tmp = make("Download/session.tmp", 3 << 20);
        request("scan");
        try (Cursor c = resolver.query(junk, null, null, null, null)) {
            c.moveToPosition(1);
            assertEquals("0", c.getString(1));
        }
        assertTrue(tmp.exists());
    }

    @Test
    public void theSizeReadsZeroWhenTheNoticeIsAcceptedAfterTheProviderStarted() {
        resolver.query(junk, null, null, null, null).close();
        acceptNotice();
        try (Cursor c = resolver.query(junk, null, null, null, null)) {
            c.moveToPosition(1);
            assertEquals("0", c.getString(1));
        }
    }

    @Test
    public void theRuleUpdateAndTheWhitelistAreRefused() {
        acceptNotice();
        SecurityPrefs.getInstance(app).setUseWlanAccepted(true);
        assertThrows(ClearSDKException.class, () -> resolver.call(junk, "update360Sdk", "update_now", null));
        assertThrows(ClearSDKException.class, () -> ClearSDKUtils.getWhitelistImpl(app));
    }

    @Test
    public void theJunkListScreenShowsNothingFoundAfterTheScan() throws Exception {
        acceptNotice();
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);
        make("Download/session.tmp", 3 << 20);
        // The storage screen scans, then opens the list, which asks the provider for its junk info.
        request("scan");
        waitForResult();
        Intent intent = new Intent("com.samsung.android.sm.ACTION_SHOW_JUNK_LIST");
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        Activity a = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        View empty = a.findViewById(android.R.id.empty);
        for (int i = 0; i < 200 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.clean_now_size_zero), ((TextView) empty).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.junklist).getVisibility());
    }
}
