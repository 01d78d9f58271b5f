package com.samsung.android.sm.external.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.context.SecurityPrefs;

/** The launcher icon: the remove-home-icon action hides the app icon and shows the finder entry. */
@RunWith(RobolectricTestRunner.class)
public class RemoveHomeIconActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheProcess() {
        SecurityPrefs.instance = null;
    }

    @Test
    public void removingTheHomeIconDisablesTheIconAndClosesAtOnce() throws Exception {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_REMOVE_HOME_ICON").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent)
                .create().get();
        assertTrue(activity.isFinishing());
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(
                new ComponentName(app, "com.samsung.android.sm.ui.ShortcutIconLauncher")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName(app, "com.samsung.android.sm.external.finder.FinderActivity")));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(app.getString(
                com.samsung.android.sm_cn.R.string.app_name)));
    }
}
