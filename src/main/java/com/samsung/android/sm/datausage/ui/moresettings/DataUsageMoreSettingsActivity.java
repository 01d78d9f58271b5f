/*
 * Hosts the more-settings fragment under its own title, logging screen-flow on resume and an event
 * on Up. onCreate adds the fragment only when there is no saved state, because the fragment
 * manager restores it after recreation. commitNow attaches it synchronously.
 */
package com.samsung.android.sm.datausage.ui.moresettings;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;

public class DataUsageMoreSettingsActivity extends DcAppCompatActivity {

    public String screenId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_data_usage_more_settings);
        setTitle(R.string.data_usage_more_settings);
        this.screenId = getResources().getString(R.string.screenID_DataUsage_MoreSettings);
        if (bundle == null) {
            addSettingsFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up finishes the activity and is consumed with true; other items go to super.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_DataUsage_Settings_Back));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(this.screenId);
    }

    public final void addSettingsFragment() {
        DataUsageMoreSettingsFragment dataUsageMoreSettingsFragment = new DataUsageMoreSettingsFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.more_settings_contents, dataUsageMoreSettingsFragment, DataUsageMoreSettingsFragment.class.getSimpleName()).commitNow();
    }
}
