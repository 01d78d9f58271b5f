/*
 * Hosts the restriction history screen in one RestrictionHistoryFragment and handles the up button
 * itself by logging the event and finishing.
 */
package com.samsung.android.sm.autorun.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;

import com.samsung.android.sm_cn.R;

@SuppressLint("CustomSplashScreen")
public class RestrictionHistoryActivity extends DcAppCompatActivity {

    public RestrictionHistoryFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is looked up under the tag "AutoLaunchActivity", so it must be added with
        // the same string below, otherwise a restored fragment would not be found and would be
        // replaced by a new one.
        fragment = (RestrictionHistoryFragment) getSupportFragmentManager().findFragmentByTag("AutoLaunchActivity");
        if (fragment == null) {
            fragment = new RestrictionHistoryFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment, "AutoLaunchActivity");
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            SaLogger.insertEventLog(getString(R.string.screen_AutoRunHistory), getString(R.string.event_AutoRunHistoryNavigationUp));
            finish();
            // Returning true consumes the up event so the base class does not handle it again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
