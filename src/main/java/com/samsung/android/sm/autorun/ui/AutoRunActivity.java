/*
 * Hosts the auto-run screen by attaching one AutoRunFragment under its class-name tag, and routes
 * the back press and the up button through the fragment's search state.
 */
package com.samsung.android.sm.autorun.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

import app.util5.AppUtils;

public class AutoRunActivity extends DcAppCompatActivity {

    public AutoRunFragment fragment;

    @Override
    public boolean shouldShowUp() {
        // The up button is hidden while the fragment is in search mode
        if (fragment != null && fragment.isSearchMode()) {
            return false;
        }
        return super.shouldShowUp();
    }

    @Override
    public void onBackPressed() {
        // Back first asks the fragment to close an open search, and the activity handles back
        // normally only when there is no fragment or the fragment reports that it closed nothing.
        if (fragment == null || !fragment.closeSearchIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager restores the earlier fragment, so it
        // is looked up by tag before a new one is made.
        fragment = (AutoRunFragment) getSupportFragmentManager().findFragmentByTag(
                AutoRunFragment.class.getSimpleName());

        if (fragment == null) {
            fragment = new AutoRunFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_frame, fragment, AutoRunFragment.class.getSimpleName());
            ft.commit();
            // The launch source is logged only when the fragment is first created, not when the
            // activity is recreated with a restored fragment.
            AppUtils.logLaunchSource(getApplicationContext(), "SFUC",
                    "AutoRunActivity", getIntent(), getCallingPackage());
        }
    }
}
