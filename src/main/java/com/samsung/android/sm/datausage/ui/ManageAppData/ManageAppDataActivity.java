package com.samsung.android.sm.datausage.ui.ManageAppData;

import android.os.Bundle;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;

/**
 * Hosts ManageAppDataFragment and keeps a reference to it so the up button and back key can
 * respect the fragment's search mode.
 */
public class ManageAppDataActivity extends DcAppCompatActivity {
    public ManageAppDataFragment fragment;
    public String screenId;

    /**
     * The up arrow is hidden while the fragment is in search mode.
     */
    @Override
    public boolean shouldShowUp() {
        ManageAppDataFragment manageAppDataFragment = this.fragment;
        return (manageAppDataFragment == null || !manageAppDataFragment.isSearchMode()) && super.shouldShowUp();
    }

    /**
     * Back first closes an open search and leaves the screen only when no search was open or there
     * is no fragment.
     */
    @Override
    public void onBackPressed() {
        ManageAppDataFragment manageAppDataFragment = this.fragment;
        if (manageAppDataFragment == null || !manageAppDataFragment.closeSearchIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenId = getResources().getString(R.string.screenID_DataUsage_ManageAppData);
        setContentView(R.layout.activity_manage_app_data);
        setTitle(R.string.restrcit_network);
        // After recreation the fragment manager restores the fragment, so adding again would
        // duplicate it. In that case the fragment field is taken from the restored fragment so
        // that the search-aware behaviour above keeps working.
        if (savedInstanceState == null) {
            addFragment();
        } else {
            this.fragment = (ManageAppDataFragment) getSupportFragmentManager().findFragmentByTag(ManageAppDataFragment.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen flow is logged on every resume, not only on first creation.
        SaLogger.insertScreenFlowLog(this.screenId);
    }

    /**
     * commitNow attaches the fragment synchronously under its simple class name, which is the tag
     * onCreate later uses to find it after recreation.
     */
    public final void addFragment() {
        this.fragment = new ManageAppDataFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.manage_app_data_contents, this.fragment, ManageAppDataFragment.class.getSimpleName()).commitNow();
    }
}
