/*
 * Hosts the main battery screen: onCreate assembles its fragments in one transaction, adding each
 * only if no fragment with its class-name tag exists yet, so a recreated activity reuses restored
 * ones. The issue fragment is kept in a field so onCreate and onNewIntent can both pass it the
 * request_id extra as its source type. A tips area is shown only when deterioration is available
 * and a battery help link resolves. Legacy Welnetix extras raise a not-supported toast through a
 * main-looper Handler, and up navigation picks its target from whether the launch came from
 * Settings, search or outside the app.
 */
package com.samsung.android.sm.battery.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import app.base.DcAppCompatActivity;
import app.battery3.BatteryDeteriorationPolicy;
import app.logging4.SaLogger;
import app.util5.AccessibilityHelper;
import app.util5.AppManagerUtils;
import app.util5.AppUtils;
import app.util5.PopOverOptions;
import app.util5.SettingSearchUtils;
import app.util6.DeviceFeatures;

import com.samsung.android.sm.battery.powerplanningmode.PowerPlanningModeFragment;
import com.samsung.android.sm.battery.ui.graph.TodayGraphFragment;
import com.samsung.android.sm.battery.ui.info.BatteryInfoProgressFragment;
import com.samsung.android.sm.battery.ui.issue.BatteryIssueFragment;
import com.samsung.android.sm.battery.ui.protection.BatterySleepChargingTipFragment;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class BatteryActivity extends DcAppCompatActivity {
    /**
     * Kept so onNewIntent can update the source type of the same instance added or restored in
     * onCreate.
     */
    public BatteryIssueFragment issueFragment;
    /**
     * Set once from the launch intent in onCreate by updateFromSearch; onNewIntent does not
     * refresh it.
     */
    public boolean isFromSearch;

    public View tipsContainer;
    public String screenId;

    // Tells the user that a legacy Welnetix battery action is no longer supported.
    public class WelnetixMessageHandler extends Handler {
        public WelnetixMessageHandler() {
            // Bound to the main looper so the toast is shown on the UI thread whichever thread
            // sends the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // What values 0 and 1 both come from handleWelnetixIntent and show the same toast; any
            // other value only logs an error.
            switch (msg.what) {
                case 0:
                case 1:
                    Toast.makeText(BatteryActivity.this.getApplicationContext(), BatteryActivity.this.getResources().getString(R.string.welnetix_battery_this_function_is_no_longer_supported), Toast.LENGTH_SHORT).show();
                    return;
                default:
                    SemLog.e("DC.BatteryActivity", "wrong msg");
                    return;
            }
        }
    }

    public static Intent createViewIntent() {
        Intent i = new Intent("android.intent.action.VIEW");
        // Targets the battery help URI from AppUtils; used both to test for a handler and to open
        // the link.
        i.setData(AppUtils.getBatteryHelpUri());
        return i;
    }

    public static boolean canResolveViewIntent(Context context) {
        Intent i = createViewIntent();
        PackageManager pm = context.getPackageManager();
        // True when at least one activity can handle the view intent; an empty list makes
        // setupTipLink hide the tips.
        List<ResolveInfo> list = pm.queryIntentActivities(i, 193);
        return !list.isEmpty();
    }

    private void onTipLinkClick(View view) {
        openBatteryTipLink();
    }

    @Override
    public boolean shouldShowUp() {
        Intent intent = getIntent();
        if (isFromSettings(intent)) {
            // From Settings, the up button is hidden when the homekey mode extra is mode_invisible
            // or the activity is shown as a pop-over; other launches defer to the base class.
            return !"mode_invisible".equals(intent.getStringExtra("settings_homekey_mode")) && !PopOverOptions.isPopOver(this);
        } else {
            return super.shouldShowUp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_battery);
        this.screenId = getString(R.string.screenID_BatteryMain);
        setContentView(R.layout.battery_main_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is looked up by its class-name tag first, because after recreation the
        // fragment manager restores it and adding again would create a duplicate.
        if (((BatteryInfoProgressFragment) getSupportFragmentManager().findFragmentByTag(BatteryInfoProgressFragment.class.getName())) == null) {
            transaction.add(R.id.battery_info_progress_container, new BatteryInfoProgressFragment(), BatteryInfoProgressFragment.class.getName());
        }
        if (((BatterySleepChargingTipFragment) getSupportFragmentManager().findFragmentByTag(BatterySleepChargingTipFragment.class.getName())) == null) {
            transaction.add(R.id.battery_sleep_charging_tip_container, new BatterySleepChargingTipFragment(), BatterySleepChargingTipFragment.class.getName());
        }
        this.issueFragment = (BatteryIssueFragment) getSupportFragmentManager().findFragmentByTag(BatteryIssueFragment.class.getName());
        if (this.issueFragment == null) {
            this.issueFragment = new BatteryIssueFragment();
            transaction.add(R.id.battery_issue_container, this.issueFragment, BatteryIssueFragment.class.getName());
        }
        if (!(getIntent() == null || this.issueFragment == null)) {
            // A missing request_id extra gives -1 as the source type.
            this.issueFragment.setSourceType(getIntent().getIntExtra("request_id", -1));
        }
        if (((BatterySavingPreferenceFragment) getSupportFragmentManager().findFragmentByTag(BatterySavingPreferenceFragment.class.getName())) == null) {
            transaction.add(R.id.battery_saving_preference_container, new BatterySavingPreferenceFragment(), BatterySavingPreferenceFragment.class.getName());
        }
        TodayGraphFragment graphPreviewFragment = (TodayGraphFragment) getSupportFragmentManager().findFragmentByTag(TodayGraphFragment.class.getName());
        if (graphPreviewFragment == null) {
            graphPreviewFragment = new TodayGraphFragment();
            transaction.add(R.id.today_graph_container, graphPreviewFragment, TodayGraphFragment.class.getName());
        }
        // The power planning fragment is added only when either power planning property is set and
        // app info for the powerplanning package is available.
        if ((DeviceFeatures.isSystemPropertySet("battery.powerplanning.downloadable") || DeviceFeatures.isSystemPropertySet("battery.powerplanning")) && AppManagerUtils.isAppInfoAvailable(this, new PkgUid("com.samsung.android.app.powerplanning")) && ((PowerPlanningModeFragment) getSupportFragmentManager().findFragmentByTag(PowerPlanningModeFragment.class.getName())) == null) {
            transaction.add(R.id.power_planning_mode_container, new PowerPlanningModeFragment(), PowerPlanningModeFragment.class.getName());
        }
        if (((BatterySettingsPreferenceFragment) getSupportFragmentManager().findFragmentByTag(BatterySettingsPreferenceFragment.class.getName())) == null) {
            transaction.add(R.id.battery_settings_preference_container, new BatterySettingsPreferenceFragment(), BatterySettingsPreferenceFragment.class.getName());
        }
        // Commits even if state was already saved, at the cost of this transaction being lost on
        // restore.
        transaction.commitAllowingStateLoss();
        // Launch source is logged only for a fresh creation, not when the activity is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            AppUtils.logLaunchSource(getApplicationContext(), "Battery", "Battery", getIntent(), getCallingPackage());
        }
        this.tipsContainer = findViewById(R.id.battery_tips_container);
        // Tips appear only where deterioration is available; setupTipLink may still hide them if
        // no app handles the help link.
        if (BatteryDeteriorationPolicy.isDeteriorationAvailable()) {
            this.tipsContainer.setVisibility(View.VISIBLE);
            setTipContent();
            setupTipLink();
        } else {
            this.tipsContainer.setVisibility(View.GONE);
        }
        // Runs on every launch intent; the Welnetix flags only show a toast.
        handleWelnetixIntent(getIntent());
        updateFromSearch();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SemLog.i("DC.BatteryActivity", "onNewIntent");
        // A null new intent is ignored; otherwise the issue fragment gets the new request_id and
        // the Welnetix flags are checked again.
        if (intent != null) {
            if (this.issueFragment != null) {
                this.issueFragment.setSourceType(intent.getIntExtra("request_id", -1));
            }
            handleWelnetixIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            // For item id 16908332: launched from Settings or search it only finishes; otherwise,
            // when isNotInternalLaunch is true, the dashboard action is started first.
            if (isFromSettings(getIntent()) || this.isFromSearch) {
                SemLog.d("DC.BatteryActivity", "fromSettings or mIsFromSearch" + this.isFromSearch);
            } else if (isNotInternalLaunch()) {
                AppUtils.startActivitySafely(this, getDashboardAction());
            }
            SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_NavigationUp));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(this.screenId);
    }

    public final void openBatteryTipLink() {
        try {
            startActivity(createViewIntent());
        } catch (ActivityNotFoundException e) {
            SemLog.e("DC.BatteryActivity", "handleBatteryTipLink: " + e.getMessage());
        }
    }

    public final void handleWelnetixIntent(Intent intent) {
        // Each extra is checked on its own, so an intent with both flags sends two messages and
        // shows the toast twice.
        if (intent.getBooleanExtra("battery optimize", false)) {
            SemLog.i("DC.BatteryActivity", "isOptimizedWelnetixIntent. Optimize battery usage is not existed in P OS");
            new WelnetixMessageHandler().sendEmptyMessage(0);
        }
        if (intent.getBooleanExtra("highperformance", false)) {
            SemLog.i("DC.BatteryActivity", "isOptimizedWelnetixIntent. PerformanceMode is not existed in R OS");
            new WelnetixMessageHandler().sendEmptyMessage(1);
        }
    }

    public final boolean isFromSettings(Intent intent) {
        return intent != null && intent.getBooleanExtra("from_settings", false);
    }

    public final void setupTipLink() {
        if (canResolveViewIntent(getApplicationContext())) {
            TextView textView = (TextView) findViewById(R.id.tv_battery_tip_link);
            // Underlines the link text and sets link accessibility; clicks open the help URI
            // through openBatteryTipLink.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            AccessibilityHelper.setLinkAccessibility(this, textView, textView.getText());
            textView.setOnClickListener(view -> onTipLinkClick(view));
            return;
        }
        // With no handler for the help URI the whole tips container is hidden, even though
        // onCreate has just made it visible.
        this.tipsContainer.setVisibility(View.GONE);
    }

    public final void updateFromSearch() {
        // True when SettingSearchUtils finds a fragment argument in the launch intent.
        this.isFromSearch = SettingSearchUtils.hasFragmentArg(getIntent());
    }

    /**
     * Tablets, per the screen.res.tablet property, get the tablet wording of the tip.
     */
    public final void setTipContent() {
        ((TextView) findViewById(R.id.tv_battery_tip_content)).setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.battery_tips_content_tablet : R.string.battery_tips_content);
    }
}
