package com.samsung.android.sm.storage.selmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.context.SecurityPrefs;
import com.samsung.android.sm.storage.selmevio.data.ClearDataModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import selmevio.DeepClearUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/** Deep clean: the clean SDK's authorization refuses, so the scan ends with nothing listed; the release call. */
@RunWith(RobolectricTestRunner.class)
public class DeepClearTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDeepClearScanEndsEmptyBehindTheSdksRefusal() throws Exception {
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.reader";
        shadowOf(app.getPackageManager()).installPackage(pi);
        File blob = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.reader/cache/blob");
        blob.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(blob, "rw")) {
            r.setLength(2 << 20);
        }

        Intent intent = new Intent("com.samsung.android.sm.ACTION_DEEP_CLEAR");
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        Activity a = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        View empty = a.findViewById(R.id.empty_container);
        for (int i = 0; i < 200 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.clean_now_size_zero), ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
        SelmeVioModel model = SelmeVioModel.Companion.getInstance(app);
        assertEquals(0L, model.getTotalSize());
        assertTrue(blob.exists());

        // The storage screen's release call drops the model; the next user gets a fresh one.
        app.getContentResolver().call("com.samsung.android.sm_cn.selmevio", "forceReleaseSelmeVio", null, null);
        assertNotSame(model, SelmeVioModel.Companion.getInstance(app));
    }

    @Test
    public void aSelectedEntryWithoutAPathDeletesNothing() throws Exception {
        File kept = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
        kept.getParentFile().mkdirs();
        kept.createNewFile();
        ClearDataModel parent = new ClearDataModel("com.example.reader", "Reader");
        ClearDataModel child = new ClearDataModel("com.example.reader", "cache");
        child.setSelect(true);
        parent.subDatas.add(child);
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> DeepClearUtil.deleteSelected(app, parent, cont));
        assertEquals(List.of("1"), result);
        assertTrue(kept.exists());
    }
}
