package com.samsung.android.sm.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm.score.ui.CScoreCleanFragment;
import com.samsung.android.sm.score.ui.DataAccessDialogFragment;
import com.samsung.android.sm.score.ui.OnBoardingPermissionFragment;
import com.samsung.android.sm_cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeUnit;

import app.battery.AppRestrictionManager;
import app.highcpu.contract.SmProvider;
import app.scoreboard.CleaningActionHandler;

import app.context.SecurityPrefs;
import dashboard2.ScoreResult;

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
        // A 14.5 platform: the dashboard's scan then reads the memory anomalies (item 2610).
        ShadowSystemProperties.override("ro.build.version.sep", "140500");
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
        // The dashboard hosts the privacy page: it does not send itself to the dashboard again.
        assertFalse(activity.isFinishing());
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
    public void theShowIconDialogsButtonsCanBeRead() throws Exception {
        FragmentActivity activity = acceptOnboarding(launcher());
        // Agreeing to the privacy notice brings the first run's "Show icon on Apps screen" dialog.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), activity.getString(R.string.show_icon_to_app_screen)));
        android.util.TypedValue background = new android.util.TypedValue();
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertEquals(activity.getString(R.string.action_add), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNotEquals(background.data, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
    }

    @Test
    public void theDashboardShowsTheOptimizeAndUtilitiesTabs() throws Exception {
        FragmentActivity activity = acceptOnboarding(launcher());
        TabLayout tabs = activity.findViewById(R.id.bottom_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.utilities), String.valueOf(tabs.getTabAt(1).getText()));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theDashboardShowsItsStatusAndEveryCard() throws Exception {
        FragmentActivity activity = acceptOnboarding(launcher());
        View root = activity.getWindow().getDecorView();
        String great = activity.getString(R.string.dashboard_desc_great); // a clean device has nothing to fix
        for (int i = 0; i < 100 && !onScreen(findText(root, great)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(onScreen(findText(root, great)));
        for (int title : new int[]{R.string.title_battery, R.string.title_storage, R.string.title_ram, R.string.title_security}) {
            assertTrue(activity.getString(title), onScreen(findText(root, activity.getString(title))));
        }
    }

    private static boolean onScreen(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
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
        CScoreCleanFragment clean = (CScoreCleanFragment) activity.getSupportFragmentManager().findFragmentByTag("CScoreCleanFragment");
        assertNotNull(clean);
        // The scan and fix run off the main thread, then the page has the new score. (Its header
        // shows it when the icon animation ends: Robolectric never makes that drawable visible.)
        for (int i = 0; i < 100 && clean.cleanState == 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(ScoreResult.ResultType.FIXED, ((ScoreResult) clean.viewModel.getStatus().getValue()).getType());
        int score = clean.viewModel.computeScore();
        assertTrue(score >= 0 && score <= 100);
    }

    @Test
    public void aTabletShowsTheFolderDashboard() throws Exception {
        System.setProperty("screen.res.tablet", "1");
        try {
            FragmentActivity activity = acceptOnboarding(launcher());
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DashBoardFragment")
                    instanceof com.samsung.android.sm.score.ui.CDashBoardTabletFolderFragment);
        } finally {
            System.clearProperty("screen.res.tablet");
        }
    }

    @Test
    public void aTabletsCleanScreenSavesItsPendingItems() throws Exception {
        System.setProperty("screen.res.tablet", "1");
        try {
            FragmentActivity activity = acceptOnboarding(launcher());
            activity.findViewById(R.id.clean_up_btn).performClick();
            ShadowLooper.idleMainLooper();
            android.os.Bundle state = new android.os.Bundle();
            activity.getSupportFragmentManager().findFragmentByTag("CScoreCleanFragment").onSaveInstanceState(state);
            assertNotNull(state.getParcelableArrayList("key_saved_instance_unchecked_items"));
        } finally {
            System.clearProperty("screen.res.tablet");
        }
    }

    @Test
    public void manualFixShowsItsProgressAndCloses() throws Exception {
        SecurityPrefs.getInstance(RuntimeEnvironment.getApplication()).setRuntimePermissionCheck(true);
        // The progress bar sweeps until the screen closes: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ArrayList<DetailItem> items = new ArrayList<>();
        items.add(new DetailItem.Builder(1, -1, "first").build());
        items.add(new DetailItem.Builder(2, -1, "second").build());
        FragmentActivity activity = launch(new CleaningActionHandler().createIntent(items));
        assertEquals(activity.getString(R.string.cleaning), ((TextView) activity.findViewById(R.id.fix_title_text)).getText().toString());
        for (int frame = 0; frame < 300 && !activity.isFinishing(); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMemoryIssueOnTheDashboardIsFixedFromItsDialog() throws Exception {
        install("com.example.hog", null);
        ContentValues row = new ContentValues(); // what the anomaly service stores for an over-occupying app
        row.put("package_name", "com.example.hog");
        row.put("uid", 0);
        row.put("type", 5000);
        row.put("time", System.currentTimeMillis());
        row.put("day", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(SmProvider.AnomalyTableColumns.anomalyTableUri, row);
        FragmentActivity activity = acceptOnboarding(launcher());
        View card = findText(activity.getWindow().getDecorView(), activity.getString(R.string.title_ram));
        while (!(card instanceof dashboard.CategoryItemView2)) {
            card = (View) card.getParent();
        }
        TextView fix = card.findViewById(R.id.issue_fix_button);
        for (int i = 0; i < 100 && !activity.getString(R.string.sb_bottom_button_deep_sleep).contentEquals(fix.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        fix.performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "com.example.hog"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.android.sm.ACTION_CSCORE_FIX_ANIM", started.getAction());
        ArrayList<DetailItem> fixed = started.getParcelableArrayListExtra("manualItemList");
        assertEquals("com.example.hog", fixed.get(0).packageUid.getPackageName());
        for (int i = 0; i < 100 && !AppRestrictionManager.getInstance().isDisabledApp("com.example.hog", 0); i++) {
            Thread.sleep(50); // the card's fix puts the app to deep sleep off the main thread
        }
        assertTrue(AppRestrictionManager.getInstance().isDisabledApp("com.example.hog", 0));
    }

    @Test
    public void theUtilitiesCardsOpenTheExternalTools() throws Exception {
        install("com.sec.android.app.firewall", null);
        install("com.samsung.android.voc", "com.samsung.android.voc.diagnosis.provider");
        FragmentActivity activity = acceptOnboarding(launcher());
        ((TabLayout) activity.findViewById(R.id.bottom_tab)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        clickCard(activity, R.string.c_title_blocked_logs);
        assertEquals("com.sec.android.app.firewall", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        clickCard(activity, R.string.title_diagnostics);
        assertEquals("voc://view/diagnosisGate?referer=WELRATIA", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aThreatTheEngineFoundShowsOnTheSecurityCard() throws Exception {
        com.samsung.android.sm.devicesecurity.tcm.DeviceSecurityProvider engine = Robolectric.setupContentProvider(
                com.samsung.android.sm.devicesecurity.tcm.DeviceSecurityProvider.class,
                com.samsung.android.sm.devicesecurity.tcm.DeviceSecurityProvider.AUTHORITY);
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        install("com.example.bad", null);
        engine.markMalware("com.example.bad", "Trojan.Test", 1, 3, null);
        RuntimeEnvironment.getApplication().getContentResolver().update(android.net.Uri.withAppendedPath(
                com.samsung.android.sm.devicesecurity.tcm.DeviceSecurityProvider.BASE_URI, "service/foreground_scan"), null, null, null);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the engine's scan puts the package in its threat table
        FragmentActivity activity = acceptOnboarding(launcher());
        String found = activity.getResources().getQuantityString(R.plurals.security_status_threats_found, 1, 1);
        for (int i = 0; i < 100 && findText(activity.getWindow().getDecorView(), found) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(findText(activity.getWindow().getDecorView(), found));
    }

    private static void install(String pkg, String authority) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (authority != null) {
            ProviderInfo provider = new ProviderInfo();
            provider.authority = authority;
            provider.packageName = pkg;
            provider.name = pkg + ".Provider";
            provider.applicationInfo = info.applicationInfo;
            info.providers = new ProviderInfo[]{provider};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void clickCard(Activity activity, int title) {
        View card = findText(activity.getWindow().getDecorView(), activity.getString(title));
        while (card.getId() != R.id.item_container) {
            card = (View) card.getParent();
        }
        card.performClick();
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
