package com.samsung.android.sm.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.SecurityPrefs;

/** Voice actions: the assistant's goal URI opens the screen the goal names. */
@RunWith(RobolectricTestRunner.class)
public class WelnetixPunchOutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheProcess() {
        SecurityPrefs.instance = null;
    }

    private Intent punchOut(String query) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dc://punchout?" + query))
                .setComponent(new ComponentName(app, "com.samsung.android.sm.welnetix.WelnetixPunchOutActivity"));
        String cls = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).name;
        Activity activity = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theGoalPicksTheScreen() throws Exception {
        assertEquals("com.samsung.android.sm.ACTION_DASHBOARD", punchOut("goal=showDeviceStatus").getAction());
        Intent optimize = punchOut("goal=oneClickOptimization");
        assertEquals("com.samsung.android.sm.ACTION_DASHBOARD_FROM_WELNETIX", optimize.getAction());
        assertTrue(optimize.getBooleanExtra("device optimize", false));
        // An optimize goal without an item falls back to optimizing the whole device.
        assertTrue(punchOut("goal=optimizeItem").getBooleanExtra("device optimize", false));
    }

    @Test
    public void aUriWithoutAGoalOpensNothing() throws Exception {
        assertNull(punchOut("item=battery"));
    }
}
