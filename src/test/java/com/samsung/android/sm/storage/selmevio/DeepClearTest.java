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

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.context.SecurityPrefs;

import java.io.File;
import java.io.RandomAccessFile;

/** Deep clean (issue 7): the screen lists the caches of installed apps; a detail screen per app; the release call. */
@RunWith(RobolectricTestRunner.class)
public class DeepClearTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity start(Intent intent) throws Exception {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        return Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void theDeepClearScreenListsAnInstalledAppsCacheAndItsDetailOpens() throws Exception {
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.reader";
        shadowOf(app.getPackageManager()).installPackage(pi);
        File blob = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.reader/cache/blob");
        blob.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(blob, "rw")) {
            r.setLength(2 << 20);
        }

        Activity a = start(new Intent("com.samsung.android.sm.ACTION_DEEP_CLEAR"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        SelmeVioModel model = SelmeVioModel.Companion.getInstance(app);
        assertEquals(2L << 20, model.getTotalSize());
        assertEquals("com.example.reader", model.getClearDataList().get(0).packageName);

        Activity detail = start(new Intent("com.samsung.android.sm.ACTION_DEEP_CLEAR_DETAIL").putExtra("key_trash_info_index", 0));
        assertTrue(!detail.isFinishing());

        // The storage screen's release call drops the model; the next user gets a fresh one.
        app.getContentResolver().call("com.samsung.android.sm_cn.selmevio", "forceReleaseSelmeVio", null, null);
        assertNotSame(model, SelmeVioModel.Companion.getInstance(app));
    }
}
