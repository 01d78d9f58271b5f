/*
 * Screen that hosts one AlraBexFragment in the content frame, hands later intents to it and sends
 * the Up button to the advanced settings screen. onCreate sets the fragment field before
 * onNewIntent reads it; a null intent or fragment is ignored.
 */
package com.samsung.android.sm.scheduled.reboot.autorestart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.dashboard2.BaseDashboardActivity;

import logging.EventLogger;

import com.samsung.android.sm_cn.R;

import app.util5.AppUtils;

public class AlraBexActivity extends BaseDashboardActivity {

    public AlraBexFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An existing fragment, such as one restored after the activity is recreated, is found by
        // its class-name tag so a second copy is not added.
        fragment =
                (AlraBexFragment) getSupportFragmentManager()
                        .findFragmentByTag(
                                AlraBexFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new AlraBexFragment();
            // commitNow attaches the fragment synchronously, so it is in place before onCreate
            // returns.
            transaction.add(R.id.content_frame, fragment,
                    AlraBexFragment.class.getSimpleName()).commitNow();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if ((intent != null) && (fragment != null)) {
            fragment.handleAutoRestartIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Logs the Up event, opens the advanced settings action, then finishes this screen.
            EventLogger.logEvent(getString(R.string.screenID_AutoRestart),
                    getString(R.string.eventID_NavigationUp));
            AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_ADVANCED_SETTINGS");
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
