/*
 * Hosts an ImFileDetailFragment in content_frame, tagged with its class simple name, so a
 * recreated activity reuses the fragment the manager restored. It then passes the activity's
 * bottom navigation view to that fragment.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class ImFileDetailActivity extends DcAppCompatActivity {

    public ImFileDetailFragment detailFragment;

    @Override
    public boolean shouldShowUp() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.secD("ImFileDetailActivity", "onCreate");
        // Looks up by tag first so the restored fragment is reused after recreation.
        detailFragment = (ImFileDetailFragment) getSupportFragmentManager().findFragmentByTag(ImFileDetailFragment.class.getSimpleName());
        if (detailFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            detailFragment = ImFileDetailFragment.newInstance();
            transaction.add(R.id.content_frame, detailFragment, ImFileDetailFragment.class.getSimpleName());
            transaction.commit();
        }
        // Runs for both new and restored fragments, so the navigation view is always bound to this
        // activity instance.
        detailFragment.setBottomNav(getBottomNavigationView());
    }
}
