/*
 * Hosts the optimize-settings preference fragment, logs which notification action opened the
 * screen, and cancels notification 10001 each time it is created. The toolbar home button closes
 * it.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;
import notification.NotificationHelper;

public class OptimizeSettingsActivity extends DcAppCompatActivity {

    public OptimizeSettingsFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c_optimize_settings_activity);

        // After recreation, the fragment manager has already restored the fragment under its
        // class-name tag. A new fragment is therefore added only when the lookup finds none, which
        // keeps two copies from stacking in the container.
        mFragment = (OptimizeSettingsFragment) getSupportFragmentManager().findFragmentByTag(OptimizeSettingsFragment.class.getSimpleName());
        if (mFragment == null) {
            mFragment = new OptimizeSettingsFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.best_setting_fragment_container, mFragment, OptimizeSettingsFragment.class.getSimpleName());
            transaction.commit();
        }

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if(action != null) {
                // Only these two actions log an event. Any other action, or no action, logs
                // nothing.
                if (action.equals("com.samsung.android.sm.ACTION_BEST_SETTINGS"))
                    SaLogger.insertEventLog(getString(R.string.screen_ASOSettings),getString(R.string.event_ASONotiTap));
                else if (action.equals("com.samsung.android.sm.ACTION_OPEN_BEST_SETTINGS"))
                    SaLogger.insertEventLog(getString(R.string.screen_ASOSettings),getString(R.string.event_ASONotiSettings));
            }
        }

        NotificationHelper.cancelNotification(this, 10001);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) button just finishes the activity instead of navigating to a
                // parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
