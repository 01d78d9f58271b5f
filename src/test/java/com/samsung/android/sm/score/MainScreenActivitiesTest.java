package com.samsung.android.sm.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.sm.advanced.aboutpage.ui.AboutOpenSourceActivity;
import com.samsung.android.sm.advanced.aboutpage.ui.NeedsGalaxyAppsUpdateDialog;
import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.autooptimization.AutoOptRepository;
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
        about.findViewById(R.id.about_btn_open_source_license).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutOpenSourceActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(open(started).isFinishing());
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
    public void appRestore() throws Exception {
        opens("com.samsung.android.sm.ACTION_OPEN_APP_RESTORE");
    }
}
