/*
 * Shows the optimize-settings screen by placing one OptimizeSettingsFragment in its container. It
 * logs an event when one of two intent actions opened the screen, cancels notification 2006 on
 * creation, and closes when the home item is tapped.
 */
package com.samsung.android.sm.battery.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;

import notification.NotificationHelper;

public class OptimizeSettingsActivity extends com.samsung.android.sm.common.theme.AppBarActivity {
    private OptimizeSettingsFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c_optimize_settings_activity);

        // The same simple class name string is used for this lookup and as the tag argument below.
        // A new fragment is created and added only when this lookup returns null.
        settingsFragment = (OptimizeSettingsFragment) getSupportFragmentManager()
                .g0(OptimizeSettingsFragment.class.getSimpleName());

        if (settingsFragment == null) {
            settingsFragment = new OptimizeSettingsFragment();

            getSupportFragmentManager().m()
                    .c(R.id.best_setting_fragment_container, settingsFragment,
                            OptimizeSettingsFragment.class.getSimpleName())
                    .i();
        }

        Intent intent = getIntent();
        // A missing intent, a null action or any other action skips logging. The two known actions
        // log different events under the same screen string.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.samsung.android.sm.ACTION_BEST_SETTINGS")) {
                    SaLogger.insertEventLog(getString(R.string.screen_ASOSettings), getString(R.string.event_ASONotiTap));
                } else if (action.equals("com.samsung.android.sm.ACTION_OPEN_BEST_SETTINGS")) {
                    SaLogger.insertEventLog(getString(R.string.screen_ASOSettings), getString(R.string.event_ASONotiSettings));
                }
            }
        }

        // Runs on every onCreate, whatever the intent action was, including none.
        NotificationHelper.cancelNotification(this, 2006);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the home item is handled here; every other item goes to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
