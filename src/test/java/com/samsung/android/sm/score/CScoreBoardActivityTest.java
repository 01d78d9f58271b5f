package com.samsung.android.sm.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sm.score.ui.DataAccessDialogFragment;
import com.samsung.android.sm.score.ui.OnBoardingPermissionFragment;
import com.samsung.android.sm_cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.context.SecurityPrefs;

/** The main screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class CScoreBoardActivityTest {

    private static FragmentActivity launch(Intent intent) throws Exception {
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        String name = found.get(0).activityInfo.targetActivity != null
                ? found.get(0).activityInfo.targetActivity : found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        return (FragmentActivity) Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Before
    public void freshPrefs() {
        // The prefs holder is a process-wide singleton; each test starts from a first run.
        SecurityPrefs.instance = null;
    }

    private static FragmentActivity acceptOnboarding(Intent intent) throws Exception {
        FragmentActivity activity = launch(intent);
        OnBoardingPermissionFragment onboarding = (OnBoardingPermissionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(OnBoardingPermissionFragment.class.getSimpleName());
        onboarding.popupClickListener.onClick(new AlertDialog.Builder(activity).create(), DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunShowsTheOnboarding() throws Exception {
        FragmentActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(OnBoardingPermissionFragment.class.getSimpleName()));
    }

    @Test
    public void continueAsksForDataAccess() throws Exception {
        FragmentActivity activity = launch(launcher());
        activity.findViewById(R.id.continue_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(DataAccessDialogFragment.class.getSimpleName()));
    }

    @Test
    public void acceptingTheOnboardingLeadsToTheDashboard() throws Exception {
        FragmentActivity activity = acceptOnboarding(launcher());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DashBoardFragment"));
    }

    @Test
    public void aDeepLinkGivenBeforeAcceptanceOpensAfterIt() throws Exception {
        Intent target = new Intent("com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        FragmentActivity activity = acceptOnboarding(launcher().putExtra("target_intent_after_privacy_page", target));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getAction(), started.getAction());
    }

    @Test
    public void theDashboardShowsTheOptimizeAndUtilitiesTabs() throws Exception {
        FragmentActivity activity = acceptOnboarding(launcher());
        TabLayout tabs = activity.findViewById(R.id.bottom_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.utilities), String.valueOf(tabs.getTabAt(1).getText()));
    }

    @Test
    public void theOptionsMenuItemsStartTheirScreens() throws Exception {
        FragmentActivity activity = acceptOnboarding(launcher());
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals("com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.menu_care_report);
        assertEquals("com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aCardStartsItsScreen() throws Exception {
        FragmentActivity activity = acceptOnboarding(launcher());
        View title = findText(activity.getWindow().getDecorView(), activity.getString(R.string.title_battery));
        View card = title;
        while (card.getId() != R.id.menu_container) {
            card = (View) card.getParent();
        }
        card.performClick();
        assertEquals("com.samsung.android.sm.ACTION_BATTERY", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void optimizeRunsTheCleanScreen() throws Exception {
        FragmentActivity activity = acceptOnboarding(launcher());
        activity.findViewById(R.id.clean_up_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CScoreCleanFragment"));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
