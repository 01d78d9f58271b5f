package com.samsung.android.sm.storage.userfile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.category.item.BaseFileItem;
import app.context.PrivacyGate;

/** User files: the documents list comes from the device's files; deleting the chosen ones removes them. */
@RunWith(RobolectricTestRunner.class)
public class UserFilesTest {

    @Test
    public void documentsListedFromStorageAndDeleted() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        File pdf = media.add("Documents/report.pdf", "application/pdf", 3000);
        File txt = media.add("Download/notes.txt", "text/plain", 500);
        File jpg = media.add("DCIM/photo.jpg", "image/jpeg", 800);

        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                UserFileDetailActivity.class)).putExtra("user_file_type", 4);
        Activity a = start(intent);
        BaseFileDetailFragment f = (BaseFileDetailFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        waitFor(() -> f.fileListAdapter.getItems().size() == 2);

        for (Object item : f.fileListAdapter.getItems()) {
            ((BaseFileItem) item).setSelected(true);
        }
        f.onCleanConfirmed(0, null);
        waitFor(() -> f.fileListAdapter.getItems().isEmpty());
        assertFalse(pdf.exists());
        assertFalse(txt.exists());
        assertTrue(jpg.exists());
    }

    @Test
    public void rarelyUsedAppsActionOpensRemovableAppListSortedByUse() throws Exception {
        // The dashboard's unused-apps card asks for the rarely-used order.
        Activity a = start(new Intent("com.samsung.android.sm.ACTION_OPEN_RARELY_USED_APP_LIST")
                .putExtra("KEY_APP_SORT_TYPE_RARELY_USED", 1));
        assertEquals(1, ((RemovableAppListActivity) a).listFragment.mSortSpinner.getSelectedItemPosition());
    }

    public static Activity start(Intent intent) throws Exception {
        new PrivacyGate(RuntimeEnvironment.getApplication()).setRuntimePermissionCheck(true);
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
