package com.samsung.android.sm.storage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import app.context.SecurityPrefs;
import app.fenlarel.JunkDataHolder;
import app.util5.FileSizeFormatter;
import app.util5.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Storage screen: ACTION_STORAGE shows used/total and free space from the device's storage, and the categories
 * (the Apps row sums the apps not used for 30 days). */
@RunWith(RobolectricTestRunner.class)
public class StorageScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStorageScreenShowsUsedTotalAndFreeSpaceAndTheCategories() throws Exception {
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);
        SecurityPrefs.getInstance(app).setQihooNoticeChecked(true);
        SecurityPrefs.getInstance(app).setQihooNoticeVersion(-1L);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
        // A 150 MB store app that was never opened.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10_100;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        info.applicationInfo.sourceDir = "/data/app/com.example.notes/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        StorageStats stats = new StorageStats();
        stats.codeBytes = 150_000_000L;
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT,
                info.packageName, UserHandle.getUserHandleForUid(10_100), stats);
        Intent intent = new Intent("com.samsung.android.sm.ACTION_STORAGE");
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        FragmentActivity a = Robolectric.buildActivity(
                Class.forName(ri.activityInfo.name).asSubclass(FragmentActivity.class), intent).setup().get();
        TextView usedTotal = a.findViewById(R.id.used_total_text);
        TextView apps = ((UserFileCategoryItemView) a.findViewById(R.id.user_category_list_unused_app)).binding.size;
        for (int i = 0; i < 200 && (usedTotal.getText().length() == 0 || apps.getText().length() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(a.isFinishing());
        // Free space is the 1 GiB the file system reports as available (262144 blocks of 4 KiB).
        long total = StorageUtils.getTotalStorageCapacity();
        assertEquals(FileSizeFormatter.formatSizeWithFlags(app, total - (1L << 30), 1) + "/"
                + FileSizeFormatter.formatSizeRounded(app, total), usedTotal.getText().toString());
        assertEquals("1.1 GB available", ((TextView) a.findViewById(R.id.available_space)).getText().toString());
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(UserFileCategoryFragment.class.getSimpleName()));
        assertEquals(a.getString(R.string.junk_files),
                ((UserFileCategoryItemView) a.findViewById(R.id.cache_files_button)).binding.name.getText().toString());
        assertEquals("150 MB", apps.getText().toString());
    }

    @Test
    public void theCleanAnimationTellsTheListOfTheSeventhJunkRowMovingUp() throws Exception {
        SecurityPrefs.getInstance(app).setRuntimePermissionCheck(true);
        SecurityPrefs.getInstance(app).setQihooNoticeChecked(true);
        SecurityPrefs.getInstance(app).setQihooNoticeVersion(-1L);
        List<TrashDataModel> junk = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            junk.add(new TrashDataModel(0, null, null, "com.example.app" + i, "App " + i, 1000L));
        }
        JunkDataHolder.getInstance().setModels(junk); // the junk chosen for cleaning
        Intent intent = new Intent("com.samsung.android.sm.ACTION_STORAGE");
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        StorageActivity a = (StorageActivity) Robolectric.buildActivity(
                Class.forName(ri.activityInfo.name).asSubclass(FragmentActivity.class), intent).setup().get();
        a.startClean();
        ShadowLooper.idleMainLooper();
        // The rows the list is told of: the six shown, less those removed, plus those inserted.
        int[] told = {a.cleanAnimFragment.adapter.getItemCount()};
        a.cleanAnimFragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }
        });
        a.onCancel(); // as the status fragment does when its count starts
        for (int i = 0; i < 100 && a.cleanAnimFragment.adapter.getItemCount() > 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, a.cleanAnimFragment.adapter.getItemCount());
        assertEquals(0, told[0]);
    }

    @Test
    public void sizesUpTo900BytesAreShownInBytes() {
        assertEquals("900 B", FileSizeFormatter.formatSizeRounded(app, 900));
        assertEquals("0.88 KB", FileSizeFormatter.formatSizeDefault(app, 901));
    }
}
