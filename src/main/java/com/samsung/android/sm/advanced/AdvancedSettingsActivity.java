/*
 * Hosts the automation settings screen: it sets the layout and title and puts an
 * AdvancedSettingsFragment into the content container. Launch-source logging and adding the
 * fragment happen only on first creation. Navigating up logs an event, may open the dashboard, and
 * then finishes the activity. Each resume logs a screen view.
 */
package com.samsung.android.sm.advanced;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import app.util5.AppUtils;

import com.samsung.android.sm_cn.R;

public class AdvancedSettingsActivity extends DcAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_settings);
        setTitle(R.string.automation_title);

        // A null bundle means first creation; after recreation the fragment manager restores the
        // existing fragment, and replacing it again would discard that restored instance and log
        // the launch a second time.
        if (savedInstanceState == null) {
            addAdvancedSettingsFragment();
            AppUtils.logLaunchSource(getApplicationContext(), "SFUC",
                    "AdvancedSettings", getIntent(), getCallingPackage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                SaLogger.insertEventLog(getString(R.string.screenID_Automation),
                        getString(R.string.eventID_NavigationUp));

                // When isNotInternalLaunch reports true, the dashboard action is started before
                // finishing, so up navigation opens the dashboard instead of simply closing this
                // screen.
                if (isNotInternalLaunch()) {
                    AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_DASHBOARD");
                }

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(getString(R.string.screenID_Automation));
    }

    public final void addAdvancedSettingsFragment() {
        AdvancedSettingsFragment fragment = new AdvancedSettingsFragment();
        // Tagged with the class's simple name so the fragment can later be looked up by that tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.advanced_settings_contents,
                fragment, AdvancedSettingsFragment.class.getSimpleName()).commit();
    }
}
