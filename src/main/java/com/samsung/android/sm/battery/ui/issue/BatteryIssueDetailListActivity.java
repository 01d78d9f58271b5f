/*
 * Hosts the battery-issue list fragment and supplies it with the activity's bottom button bar. The
 * margins of that bar are reapplied from the app_management_bottom_margin dimension on creation
 * and on each configuration change, because that dimension can differ between configurations.
 */
package com.samsung.android.sm.battery.ui.issue;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

public class BatteryIssueDetailListActivity extends DcAppCompatActivity {
    public BatteryIssueDetailListFragment fragment;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustButtonMargins(getBottomContainedButtonView(),
                (int) getResources().getDimension(R.dimen.app_management_bottom_margin));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation, the fragment manager has already restored the fragment under its tag.
        // Looking it up first avoids adding a second copy on top of it.
        fragment = (BatteryIssueDetailListFragment) getSupportFragmentManager()
                .findFragmentByTag(BatteryIssueDetailListFragment.class.getSimpleName());

        if (fragment == null) {
            fragment = new BatteryIssueDetailListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment,
                    BatteryIssueDetailListFragment.class.getSimpleName());
            transaction.commit();
        }

        // This runs on every creation, whether the fragment is new or restored. It ensures the
        // fragment always holds the current activity's button view rather than one from a
        // destroyed instance.
        fragment.setFixButtonContainer(getBottomContainedButtonView());
        adjustButtonMargins(getBottomContainedButtonView(),
                (int) getResources().getDimension(R.dimen.app_management_bottom_margin));
    }
}
