/*
 * Hosts the standby optimization history screen: it sets the title and places a single
 * StandbyOptimizationHistoryFragment in content_frame. After recreation it reuses the fragment the
 * fragment manager already holds, and the home button closes the activity.
 */
package com.samsung.android.sm.scheduled.beldalor.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

public class StandbyOptimizationHistoryActivity extends DcAppCompatActivity {

    public StandbyOptimizationHistoryFragment historyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity finishes only when it has neither an intent nor saved state to start from.
        if (getIntent() == null && savedInstanceState == null) {
            finish();
            return;
        }

        setTitle(R.string.sleep_standby_opt_title);
        FragmentManager manager = getSupportFragmentManager();
        // The lookup uses the class's simple name, the same tag used when adding, which prevents a
        // second copy from being added on recreation.
        historyFragment = (StandbyOptimizationHistoryFragment) manager.findFragmentByTag(StandbyOptimizationHistoryFragment.class.getSimpleName());
        if (historyFragment == null) {
            historyFragment = new StandbyOptimizationHistoryFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, historyFragment, StandbyOptimizationHistoryFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
