/*
 * Builds the care report screen from history cards. One fragment transaction fills the layout's
 * containers. It adds an auto care history card when perf mode is supported, otherwise a reboot
 * history card when the "user.owner" property is set. It always adds an app optimize history card.
 */
package com.samsung.android.sm.carereport.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm.scheduled.reboot.reboothistory.RebootHistoryFragment;
import com.samsung.android.sm_cn.R;

import app.util5.FeatureCheckUtils;

import app.util6.DeviceFeatures;

public class CareReportActivity extends DcAppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        setTitle(R.string.care_report_title);
        setContentView(R.layout.care_report_activity);
        // This one transaction collects every replace below and is committed once at the end, so
        // all cards are attached together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Cards are looked up by their class-name tag. After recreation the fragment manager
        // restores earlier fragments under the same tags, so a non-null result means the card
        // already exists and must not be replaced.
        AppOptimizeReportCardFragment appCard = (AppOptimizeReportCardFragment) 
            getSupportFragmentManager().findFragmentByTag(AppOptimizeReportCardFragment.class.getName());
        
        // Auto care history if supported, otherwise reboot history
        if (FeatureCheckUtils.isPerfModeSupported()) {
            MelvoTiaHistoryFragment melvoTiaFragment = (MelvoTiaHistoryFragment) 
                getSupportFragmentManager().findFragmentByTag(MelvoTiaHistoryFragment.class.getName());
            if (melvoTiaFragment == null) {
                transaction.replace(R.id.auto_care_history_fragment_container, 
                    new MelvoTiaHistoryFragment(), MelvoTiaHistoryFragment.class.getName());
            }
        } else if (DeviceFeatures.isSystemPropertySet("user.owner")) {
            RebootHistoryFragment rebootFragment = (RebootHistoryFragment) 
                getSupportFragmentManager().findFragmentByTag(RebootHistoryFragment.class.getName());
            if (rebootFragment == null) {
                transaction.replace(R.id.restart_history_fragment_container, 
                    new RebootHistoryFragment(), RebootHistoryFragment.class.getName());
            }
        }
        
        // App optimize history card
        if (appCard == null) {
            transaction.replace(R.id.app_optimize_history_fragment_container, 
                new AppOptimizeReportCardFragment(), AppOptimizeReportCardFragment.class.getName());
        }
        
        // This is committed even when no replace was queued, for example after recreation when
        // every tag was found.
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home closes the screen but still falls through to super, returning its result rather
        // than consuming the event.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
