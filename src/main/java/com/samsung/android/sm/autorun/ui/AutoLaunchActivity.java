/*
 * Hosts the auto-run history fragment in the dashboard's content frame and handles the up button.
 * The fragment is added only when no fragment is already registered under its tag. Pressing up
 * logs a navigation event and closes the screen.
 */
package com.samsung.android.sm.autorun.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.dashboard2.BaseDashboardActivity;

import logging.EventLogger;

import com.samsung.android.sm_cn.R;

@SuppressLint("CustomSplashScreen")
public class AutoLaunchActivity extends BaseDashboardActivity {
    public AutoLaunchFragment autoLaunchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looking the fragment up by tag first lets a recreated activity reuse the fragment the
        // manager restored, instead of stacking a second one in the frame.
        autoLaunchFragment = (AutoLaunchFragment)
                getSupportFragmentManager().findFragmentByTag("AutoLaunchActivity");
        if (autoLaunchFragment == null) {
            autoLaunchFragment = new AutoLaunchFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame,
                    autoLaunchFragment, "AutoLaunchActivity");
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; every other item goes to the base class
        // unchanged.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        EventLogger.logEvent(getString(R.string.screen_AutoRunHistory),
                getString(R.string.event_AutoRunHistoryNavigationUp));
        finish();
        return true;
    }
}
