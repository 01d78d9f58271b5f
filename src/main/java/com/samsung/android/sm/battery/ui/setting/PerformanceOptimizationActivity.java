/*
 * Hosts the performance optimization fragment. It logs a scoreboard event when opened with the
 * "from_scoreboard" extra, logs a screen-flow event on each resume, and closes on the home button.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;

public class PerformanceOptimizationActivity extends DcAppCompatActivity {
    public PerformanceOptimizationFragment fragment;

    public String mScreenId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_optimization);
        // The transaction is begun before the lookup and committed either way. When the fragment
        // already exists, the transaction is empty.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mScreenId = getString(R.string.screenID_PerformanceOpt);

        fragment = (PerformanceOptimizationFragment) getSupportFragmentManager().findFragmentByTag(PerformanceOptimizationFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new PerformanceOptimizationFragment();
            // Runs only when no fragment with this tag exists, so a restored fragment is not
            // replaced by a second one.
            transaction.replace(R.id.performance_mode_container, fragment,
                    PerformanceOptimizationFragment.class.getSimpleName());
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing it if the activity is later restored.
        transaction.commitAllowingStateLoss();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so only launches that set it are logged.
            boolean fromScoreBoard = intent.getBooleanExtra("from_scoreboard", false);
            if (fromScoreBoard) {
                SaLogger.insertEventLog(getString(R.string.screenID_ScoreBoard),
                        getString(R.string.eventID_PerformanceOpt_StartActivity));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(mScreenId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
