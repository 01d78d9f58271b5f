/*
 * Screen that hosts the data usage list fragment, titled Wi-Fi or cellular from the intent's
 * "fromWifi" extra, where a missing extra means cellular. The list fragment is added only on a
 * fresh start; after recreation the fragment manager brings back the existing one. Each resume and
 * the home action are logged under the screen ID read from resources.
 */
package com.samsung.android.sm.datausage.ui.DataUsageDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import app.util5.WindowUtils;

public class DataUsageListActivity extends DcAppCompatActivity {

    public String screenId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.disableFullScreen(this);
        setContentView(R.layout.activity_data_usage_list);

        // Read once here and reused by onResume and the home action for logging.
        screenId = getResources().getString(R.string.screenID_DataUsage_Detail);
        Intent intent = getIntent();
        boolean fromWifi = intent.getBooleanExtra("fromWifi", false);

        if(fromWifi) {
            this.setTitle(R.string.wifi_data_usage);
        } else {
            this.setTitle(R.string.cellular_data_usage);
        }

        // Skipped on restore so a second list fragment is not stacked on the one the fragment
        // manager restores.
        if (savedInstanceState == null) {
            addListFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish only schedules the activity's end, so the back event below is still
                // logged.
                finish();
                SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Detail_Back));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(screenId);
    }

    /**
     * commitNow adds the fragment synchronously, so it is in place when onCreate returns; its tag
     * is the fragment class's simple name for later lookup.
     */
    public final void addListFragment(){
        DataUsageListFragment dateUsageListFrag = new DataUsageListFragment();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .add(R.id.data_usage_list_contents, dateUsageListFrag, DataUsageListFragment.class.getSimpleName())
                .commitNow();
    }



}
