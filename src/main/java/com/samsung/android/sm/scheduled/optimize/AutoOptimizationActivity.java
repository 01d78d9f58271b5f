/*
 * Hosts the auto-optimization settings fragment and handles the up button.
 */
package com.samsung.android.sm.scheduled.optimize;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;
import app.util5.AppUtils;

public class AutoOptimizationActivity extends DcAppCompatActivity {
    public AutoOptimizationFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is looked up by its class simple name first, so one restored by the
        // fragment manager after recreation is reused instead of adding a second copy.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = (AutoOptimizationFragment)
                getSupportFragmentManager().findFragmentByTag(AutoOptimizationFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new AutoOptimizationFragment();
            // commitNow adds the fragment synchronously, so it exists before onCreate returns.
            ft.add(R.id.content_frame,
                    fragment,
                    AutoOptimizationFragment.class.getSimpleName()).commitNow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // check up nav
        if (item.getItemId() == android.R.id.home) {
            SaLogger.insertEventLog(getString(R.string.screenID_AutoOptimization),
                    getString(R.string.eventID_NavigationUp));

            // When isNotInternalLaunch reports true, up opens the advanced settings screen before
            // finishing.
            if (isNotInternalLaunch()) {
                AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_ADVANCED_SETTINGS");
            }
            finish();
            // Returning true marks the home item as handled, so the base class never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
