package com.samsung.android.sm.excludelist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.context.PrivacyGate;
import app.highcpu.contract.SmProvider;

/** Excluded apps: the list of apps kept out of cleaning opens by its action. */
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
        // The empty list says so in its empty text, not in the description above the list.
        TextView empty = (TextView) shown(activity, app.getString(R.string.no_apps));
        assertEquals(R.id.empty_text, empty.getId());
    }

    @Test
    public void anAppAddedToTheListIsStoredAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PrivacyGate(app).setRuntimePermissionCheck(true);
        PackageInfo keep = new PackageInfo();
        keep.packageName = "com.example.keep";
        keep.applicationInfo = new ApplicationInfo();
        keep.applicationInfo.packageName = "com.example.keep";
        keep.applicationInfo.uid = 10130;
        shadowOf(app.getPackageManager()).installPackage(keep);
        Intent intent = new Intent("com.samsung.android.sm.ACTION_EXCLUDED_APPS").setPackage(app.getPackageName())
                .putExtra("extra_list_type", 1);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(Class.forName(app.getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name).asSubclass(FragmentActivity.class), intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View row = shown(activity, "com.example.keep");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        activity.findViewById(R.id.done_btn).performClick();
        assertTrue(activity.findViewById(R.id.app_sleep_empty_progress).isShown()); // while the list reloads
        shown(activity, "com.example.keep"); // back in the list of excluded apps
        try (Cursor stored = app.getContentResolver().query(Uri.parse("content://com.samsung.android.sm/ExceptedApps"),
                null, "package_name=?", new String[]{"com.example.keep"}, null)) {
            assertEquals(1, stored.getCount());
        }
    }

    @Test
    public void paymentAppsPickedOnTheAddScreenAreProtectedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PrivacyGate(app).setRuntimePermissionCheck(true);
        for (String pkg : new String[]{"com.example.pay", "com.example.wallet"}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pkg;
            pi.applicationInfo.uid = 10140 + pkg.length();
            shadowOf(app.getPackageManager()).installPackage(pi);
        }
        // Device protection > payment safety opens the list of type 3.
        Intent intent = new Intent("com.samsung.android.sm.ACTION_EXCLUDED_APPS").setPackage(app.getPackageName())
                .putExtra("extra_list_type", 3);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(Class.forName(app.getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name).asSubclass(FragmentActivity.class), intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        for (String pkg : new String[]{"com.example.pay", "com.example.wallet"}) {
            View row = shown(activity, pkg);
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
        }
        activity.findViewById(R.id.done_btn).performClick();
        shown(activity, "com.example.wallet"); // both back in the payment-safety list
        shown(activity, "com.example.pay");
        try (Cursor stored = app.getContentResolver().query(SmProvider.ProtectedAppsColumns.protectedAppsUri,
                null, null, null, null)) {
            assertEquals(2, stored.getCount());
        }
    }

    /** Waits for the list (loaded off the main thread) to show the text. */
    private static View shown(FragmentActivity activity, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return found.get(0);
    }
}
