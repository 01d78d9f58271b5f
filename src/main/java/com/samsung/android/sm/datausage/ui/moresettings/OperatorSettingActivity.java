/*
 * Hosts OperatorSettingFragment in content_frame, adding it only when there is no saved state,
 * since the fragment manager restores it after recreation. Logs screen-flow on resume and an event
 * on Up, which finishes the activity.
 */
package com.samsung.android.sm.datausage.ui.moresettings;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;

public class OperatorSettingActivity extends DcAppCompatActivity {

    public String screenId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.operator_set);
        this.screenId = getResources().getString(R.string.screenID_DataUsage_Service_Provider_Settings);
        if (bundle == null) {
            addSettingsFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_DataUsage_Service_Provider_Settings_Back));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(this.screenId);
    }

    public final void addSettingsFragment() {
        OperatorSettingFragment operatorSettingFragment = new OperatorSettingFragment();
        // commit() is asynchronous, so the fragment attaches after onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, operatorSettingFragment, OperatorSettingFragment.class.getSimpleName()).commit();
    }
}
