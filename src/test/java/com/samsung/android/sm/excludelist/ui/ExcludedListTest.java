package com.samsung.android.sm.excludelist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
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

import java.util.List;

import app.context.PrivacyGate;

/** Excluded apps (issue 12): the list of apps kept out of cleaning opens by its action. */
@RunWith(RobolectricTestRunner.class)
public class ExcludedListTest {
    @Test
    public void theExcludedFromCleaningListOpensByItsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PrivacyGate(app).setRuntimePermissionCheck(true);
        Intent intent = new Intent("com.samsung.android.sm.ACTION_EXCLUDED_APPS").setPackage(app.getPackageName())
                .putExtra("extra_list_type", 1);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(FragmentActivity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ExcludedListFragment"));
        assertEquals(app.getString(R.string.apps_to_exclude_from_cleaning), activity.getTitle().toString());
    }
}
