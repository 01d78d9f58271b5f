/*
 * Hosts the data usage plan settings fragment inside a rounded-corner content container. It logs
 * screen views on resume and the toolbar back tap under the data usage plan screen id. The
 * fragment is added only on first creation, and on recreation the fragment manager restores the
 * existing one.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.os.Bundle;
import android.view.MenuItem;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;

import app.logging4.SaLogger;

import app.util6.SepGlobalCompat;

import theme.AnimationSettings;

public class BillingCycleSettingsActivity extends DcAppCompatActivity{
    public String mScreenId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The screen id is resolved once here and reused by the resume log and the back event log.
        mScreenId = getResources().getString(R.string.screenID_DataUsage_DataUsagePlan);
        setContentView(R.layout.activity_billing_cycle_settings);
        setTitle(R.string.data_usage_plan);

        styleContentLayout();

        // Skipping this on recreation keeps a restored fragment from being added a second time to
        // the same container.
        if (savedInstanceState == null) {
            addCycleSettingsFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == android.R.id.home ){
            finish();
            SaLogger.insertEventLog(mScreenId, getString(R.string.eventID_DataUsage_Plan_Back));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        SaLogger.insertScreenFlowLog(mScreenId);
    }

    public final void addCycleSettingsFragment() {
        String tag = NewBillingCycleSettingsFragment.class.getSimpleName();
        NewBillingCycleSettingsFragment fragment = new NewBillingCycleSettingsFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.billing_cycle_settings_contents, fragment, tag)
                .commitNow();
    }

    public final void styleContentLayout(){
        RoundedCornerRelativeLayout contentLayout = (RoundedCornerRelativeLayout) findViewById(R.id.billing_cycle_settings_contents);
        SepGlobalCompat.setRoundedCorners(12, contentLayout);
        // The corner colour is read from the current theme's roundedCornerColor attribute, not
        // from a fixed resource.
        int contentLayoutBgColor = AnimationSettings.getAttrColor(this, R.attr.roundedCornerColor);
        SepGlobalCompat.setRoundedCornerColor(12, contentLayoutBgColor, contentLayout);
    }
}
