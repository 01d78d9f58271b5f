/*
 * Shows the app management list: on create it sets the title, logs the screen, and attaches the
 * list fragment. Back presses, including the toolbar home button, first let the fragment close an
 * open search.
 */
package com.samsung.android.sm.appmanagement.ui;

import logging.EventLogger;

import android.os.Bundle;
import android.view.MenuItem;

import com.samsung.android.sm_cn.R;

import app.dashboard2.BaseDashboardActivity;

public class AppManagementActivity extends BaseDashboardActivity {
    public AppManagementListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.card_app_management_title);

        EventLogger.logScreen(getString(R.string.screenID_AppManagementList));

        setupListFragment();
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment consumed the press by closing its search, so the screen
        // stays open.
        if (listFragment != null && listFragment.closeSearchIfOpen()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through the same back path so an open search closes first.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opened embedded in another app's screen, the host offers its own search.
     */
    public boolean isSearchMenuHidden() {
        // Any other launch action, or none, leaves the search menu shown.
        return "com.samsung.android.sm.ACTION_APP_MANAGEMENT_EMBEDDING".equals(getIntent().getAction());
    }

    public final void setupListFragment() {
        // After recreation the fragment manager restores the earlier fragment, so reusing it
        // avoids stacking a second copy.
        listFragment = (AppManagementListFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (listFragment == null) {
            listFragment = new AppManagementListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, listFragment)
                    .commit();
        }
    }
}
