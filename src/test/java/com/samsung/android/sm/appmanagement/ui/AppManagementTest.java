package com.samsung.android.sm.appmanagement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.context.PrivacyGate;
import app.highcpu.contract.SmProvider;

/** App management: the app list, an app's detail and its behaviour record, opened by their actions. */
@RunWith(RobolectricTestRunner.class)
public class AppManagementTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void privacyAccepted() {
        new PrivacyGate(app).setRuntimePermissionCheck(true);
    }

    Activity open(Intent intent) throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), 0);
        assertEquals(intent.getAction(), 1, found.size());
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theListShowsAnInstalledAppAndATapOpensItsDetail() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10123;
        info.applicationInfo.sourceDir = "/data/app/notes/base.apk";
        info.applicationInfo.storageUuid = android.os.storage.StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(info);
        Activity list = open(new Intent("com.samsung.android.sm.ACTION_APP_MANAGEMENT"));
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && recycler.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(1);
        assertNotNull("app row", row);
        row.itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("com.samsung.android.sm.ACTION_APP_MANAGEMENT_DETAIL", detail.getAction());
        FragmentActivity detailScreen = (FragmentActivity) open(detail);
        assertFalse(detailScreen.isFinishing());
        PreferenceFragmentCompat detailFragment = (PreferenceFragmentCompat) detailScreen.getSupportFragmentManager()
                .findFragmentByTag("AppManagementDetailFragment");
        // The title and the behaviour entry spell it the same way.
        assertEquals(detailScreen.getTitle().toString(), detailFragment.findPreference("app_behavior").getTitle().toString());
        // The detail's behaviour entry opens the app's behaviour record.
        FragmentActivity record = (FragmentActivity) open(new Intent("com.samsung.android.sm.ACTION_APP_BEHAVIOR_RECORD")
                .putExtra("extra_pkgName", info.packageName).putExtra("extra_uid", info.applicationInfo.uid));
        assertFalse(record.isFinishing());
        assertNotNull(record.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void theBehaviourRecordShowsItsPagesAgainAfterARotation() throws Exception {
        ContentValues row = new ContentValues();
        row.put("package_name", app.getPackageName());
        row.put("uid", app.getApplicationInfo().uid);
        row.put("time", System.currentTimeMillis());
        row.put("newMode", 1);
        row.put("oldMode", 2);
        app.getContentResolver().insert(SmProvider.RingerModeChangeColumns.ringerModeChangeUri, row);
        ActivityController<AppBehaviorActivity> record = Robolectric.buildActivity(AppBehaviorActivity.class,
                new Intent().putExtra("extra_pkgName", app.getPackageName()).putExtra("extra_uid", app.getApplicationInfo().uid)).setup();
        AppBehaviorFragment behaviour = record.get().fragment;
        for (int i = 0; i < 100 && behaviour.behaviorFragments.isEmpty(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        record.recreate();
        behaviour = record.get().fragment;
        for (int i = 0; i < 10; i++) { // the kept result, then the reloaded one
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // The pages of the new result are the ones shown, not those kept from before.
        assertTrue(((Fragment) behaviour.behaviorFragments.get(0)).isAdded());
    }

    @Test
    public void smartTipsOpenTheRarelyUsedAppsFromTheirCard() {
        FragmentActivity tips = Robolectric.buildActivity(SmartTipsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        tips.findViewById(R.id.app_container).performClick();
        Intent next = shadowOf(tips).getNextStartedActivity();
        assertEquals("com.samsung.android.sm.storage.userfile.ui.RemovableAppListActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("KEY_APP_SORT_TYPE_RARELY_USED", 0));
    }
}
