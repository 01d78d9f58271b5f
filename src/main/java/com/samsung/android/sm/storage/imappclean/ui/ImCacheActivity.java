/*
 * Hosts the cache fragment in content_frame without an up button. It reuses any fragment restored
 * under its class-name tag, then hands that fragment the activity's bottom navigation view.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class ImCacheActivity extends DcAppCompatActivity {
    public ImCacheFragment cacheFragment;

    @Override // app.base.DcAppCompatActivity
    public boolean shouldShowUp() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SemLog.secD("AppClean/ImCacheActivity", "onCreate");
        this.cacheFragment = (ImCacheFragment) getSupportFragmentManager().findFragmentByTag(ImCacheFragment.class.getSimpleName());
        if (this.cacheFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ImCacheFragment newInstance = ImCacheFragment.newInstance();
            this.cacheFragment = newInstance;
            transaction.add(R.id.content_frame, newInstance, ImCacheFragment.class.getSimpleName());
            transaction.commit();
        }
        // Runs on every onCreate, including when the fragment was restored. A restored fragment is
        // a new object whose bottomNav starts out null, so it receives this activity's bar as
        // well.
        this.cacheFragment.setBottomNav(getBottomNavigationView());
    }
}
