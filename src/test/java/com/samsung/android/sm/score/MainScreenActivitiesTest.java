package com.samsung.android.sm.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.sm.advanced.aboutpage.ui.AboutOpenSourceActivity;
import com.samsung.android.sm.advanced.aboutpage.ui.NeedsGalaxyAppsUpdateDialog;
import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm.score.ui.OnBoardingPermissionFragment;
import com.samsung.android.sm_cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.autooptimization.AutoOptRepository;
import app.context.PrivacyGate;
import app.context.SecurityPrefs;

/** The other main-screen (G1) activities open by the intents the code sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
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
            name = found.get(0).activityInfo.targetActivity != null ? found.get(0).activityInfo.targetActivity : found.get(0).activityInfo.name;
        }
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static void opens(String action) throws Exception {
        assertFalse(action, open(new Intent(action)).isFinishing());
    }

    @Test
    public void theAccessNoticeShowsTheTermsAndWithdrawingConsentLeadsBackToTheOnboarding() throws Exception {
        new PrivacyGate(RuntimeEnvironment.getApplication()).setAutoCleanJunkFile(true); // the clean engine's notice was accepted
        Activity notice = open(new Intent("com.samsung.android.sm.ACTION_SHOW_THIRD_PARTY_ACCESS_NOTICE"));
        assertTrue(shows(notice, notice.getString(R.string.access_notice_table_content_5)));
        MenuItem withdraw = ((Toolbar) notice.findViewById(R.id.toolbar)).getMenu().findItem(R.id.withdraw_permissions);
        assertEquals(notice.getString(R.string.menu_title_withdraw_permissions), String.valueOf(withdraw.getTitle()));
        shadowOf(notice).clickMenuItem(R.id.withdraw_permissions);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(); // the dialog shows and its countdown starts
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the confirm button waits out its countdown
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.samsung.android.sm.ACTION_DASHBOARD", shadowOf(notice).getNextStartedActivity().getAction());
        FragmentActivity next = (FragmentActivity) open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(next.getSupportFragmentManager().findFragmentByTag(OnBoardingPermissionFragment.class.getSimpleName()));
    }

    /** A view on the screen shows the text. */
    private static boolean shows(Activity activity, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /** The preference of that key in any settings page of the screen. */
    private static Preference preference(FragmentManager fragments, String key) {
        for (Fragment fragment : fragments.getFragments()) {
            Preference found = fragment instanceof PreferenceFragmentCompat ? ((PreferenceFragmentCompat) fragment).findPreference(key)
                    : preference(fragment.getChildFragmentManager(), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen shows a row with the title of each preference. */
    private static void showsRows(String action, String... keys) throws Exception {
        FragmentActivity activity = (FragmentActivity) open(new Intent(action));
        for (String key : keys) {
            assertTrue(key, shows(activity, preference(activity.getSupportFragmentManager(), key).getTitle()));
        }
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
    public void moreUtilitiesListsItsTools() throws Exception {
        showsRows("com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY", "app_compatibility_check", "privacy_locking_mode");
    }

    @Test
    public void privacyLockingShowsTheLastDaysAccess() throws Exception {
        showsRows("com.samsung.android.sm.ACTION_OPEN_PRIVACY_LOCKING", "overview_chart", "key_screen_location_access");
    }

    @Test
    public void leftPanelListsTheCategoriesAndOpensTheChosenOneBesideIt() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Activity panel = open(new Intent().setComponent(new ComponentName(pkg, "com.samsung.android.sm.leftpanel.ui.LeftPanelActivity"))
                .putExtra("rightPanelIntent", new Intent("com.samsung.android.sm.ACTION_BATTERY").setPackage(pkg)));
        assertEquals("com.samsung.android.sm.ACTION_BATTERY", shadowOf(panel).getNextStartedActivity().getAction());
        panel.findViewById(R.id.item_storage).performClick();
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals("com.samsung.android.sm.ACTION_STORAGE", started.getAction());
        assertTrue(started.getBooleanExtra("from_embedding_activity", false));
    }

    @Test
    public void careReportOpensTheOptimizationReport() throws Exception {
        Activity report = open(new Intent("com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY"));
        report.findViewById(R.id.container_optimize_history_layout).performClick();
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals("com.samsung.android.sm.ACTION_REPORT_OPTIMIZATION", started.getAction());
        assertFalse(open(started).isFinishing());
        // An app's issue history opens with the record the report list passes.
        assertFalse(open(new Intent("com.samsung.android.sm.ACTION_OPEN_ISSUE_HISTORY").putExtra("app_issue_history_item_detail_data",
                new AppIssueHistoryData("com.example.app", 10123, 32, "restricted", System.currentTimeMillis(), 1, 0))).isFinishing());
        opens("com.samsung.android.sm.ACTION_OPEN_OPTIMIZATION_HISTORY");
    }

    @Test
    public void aStoredAppIssueAppearsInTheIssueHistory() throws Exception {
        ContentValues record = new ContentValues();
        record.put("package_name", "com.example.drain");
        record.put("uid", 10123);
        record.put("detect_time", System.currentTimeMillis());
        record.put("anomaly_type", 32);
        record.put("action_type", 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.samsung.android.sm/AppIssueHistory"), record);
        View shown = open(new Intent("com.samsung.android.sm.ACTION_OPEN_OPTIMIZATION_HISTORY")).getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(50); // the history loads off the main thread
            ShadowLooper.idleMainLooper();
            shown.findViewsWithText(found, "com.example.drain", View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse(found.isEmpty());
    }

    private static PreferenceFragmentCompat settingsOf(String action) throws Exception {
        FragmentActivity activity = (FragmentActivity) open(new Intent(action));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragmentCompat) {
                return (PreferenceFragmentCompat) fragment;
            }
        }
        return null;
    }

    @Test
    public void dashboardSettingsLeadToAbout() throws Exception {
        PreferenceFragmentCompat settings = settingsOf("com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS");
        settings.findPreference(settings.getString(R.string.key_dash_board_menu_setting_about_page)).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.samsung.android.sm.ACTION_ABOUT_ACTIVITY", started.getAction());
    }

    @Test
    public void advancedSettingsSaveAutoOptimization() throws Exception {
        PreferenceFragmentCompat settings = settingsOf("com.samsung.android.sm.ACTION_ADVANCED_SETTINGS");
        settings.findPreference(settings.getString(R.string.key_advanced_settings_auto_optimization)).callChangeListener(true);
        assertTrue(new AutoOptRepository(RuntimeEnvironment.getApplication()).isEnabled());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheOpenSourceNotice() throws Exception {
        Activity about = open(new Intent("com.samsung.android.sm.ACTION_ABOUT_ACTIVITY"));
        // No app store on the device: the check ends at once and no request is made.
        assertEquals(about.getString(R.string.guide_latest_version),
                ((TextView) about.findViewById(R.id.about_version_status)).getText().toString());
        assertEquals(about.getString(R.string.about_open_source_licenses),
                ((TextView) about.findViewById(R.id.about_btn_open_source_license)).getText().toString());
        about.findViewById(R.id.about_btn_open_source_license).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutOpenSourceActivity.class.getName(), started.getComponent().getClassName());
        String licences = ((TextView) open(started).findViewById(R.id.tv_content)).getText().toString();
        assertTrue(licences.contains("Glide") && licences.contains("Apache License"));
    }

    @Test
    public void theStoreUpdateNoticeClosesOnOk() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        FragmentActivity notice = (FragmentActivity) open(new Intent().setClassName(pkg, NeedsGalaxyAppsUpdateDialog.class.getName()));
        DialogFragment dialog = (DialogFragment) notice.getSupportFragmentManager().findFragmentByTag("NeedsGalaxyAppsUpdateDialog");
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void appRestoreShowsItsClaim() throws Exception {
        Activity restore = open(new Intent("com.samsung.android.sm.ACTION_OPEN_APP_RESTORE"));
        assertTrue(shows(restore, Html.fromHtml(restore.getString(R.string.app_restore_claim, "", ""), 0).toString()));
    }
}
