package com.samsung.android.sm.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.context.SecurityPrefs;

/** The other main-screen (G1) activities open by the intents the code sends them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActivitiesTest {

    @Before
    public void privacyPageAccepted() {
        SecurityPrefs.instance = null;
        SecurityPrefs.getInstance(RuntimeEnvironment.getApplication()).setRuntimePermissionCheck(true);
    }

    private static Activity open(Intent intent) throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(new Intent(intent).setPackage(pkg), 0);
            name = found.get(0).activityInfo.name;
        }
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static void opens(String action) throws Exception {
        assertFalse(action, open(new Intent(action)).isFinishing());
    }

    @Test
    public void thirdPartyAccessNotice() throws Exception {
        opens("com.samsung.android.sm.ACTION_SHOW_THIRD_PARTY_ACCESS_NOTICE");
    }

    @Test
    public void beforeThePrivacyPageIsAcceptedAScreenGoesToTheDashboardFirst() throws Exception {
        SecurityPrefs.getInstance(RuntimeEnvironment.getApplication()).setRuntimePermissionCheck(false);
        Activity activity = open(new Intent("com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        assertEquals("com.samsung.android.sm.ACTION_DASHBOARD", started.getAction());
        Intent target = started.getParcelableExtra("target_intent_after_privacy_page");
        assertEquals("com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY", target.getAction());
    }

    @Test
    public void moreUtilities() throws Exception {
        opens("com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY");
    }

    @Test
    public void privacyLocking() throws Exception {
        opens("com.samsung.android.sm.ACTION_OPEN_PRIVACY_LOCKING");
    }

    @Test
    public void leftPanel() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        open(new Intent().setComponent(new ComponentName(pkg, "com.samsung.android.sm.leftpanel.ui.LeftPanelActivity")));
    }
}
