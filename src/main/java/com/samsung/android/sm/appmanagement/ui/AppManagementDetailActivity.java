/*
 * Hosts the app behavior management screen: it sets the window title and places one
 * AppManagementDetailFragment in the content frame. The fragment is first looked up by its simple
 * class name, so after recreation the one restored by the fragment manager is reused rather than a
 * second one being added.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

public class AppManagementDetailActivity extends DcAppCompatActivity {


    public AppManagementDetailFragment mDetailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Dc.AppManagementDetailActivity", "onCreate");

        setTitle(R.string.app_behavior_management);
        mDetailFragment = (AppManagementDetailFragment) getSupportFragmentManager().findFragmentByTag(AppManagementDetailFragment.class.getSimpleName());

        if (mDetailFragment == null) {
            mDetailFragment = new AppManagementDetailFragment();

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, mDetailFragment, AppManagementDetailFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar home button closes the activity; every other item goes to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
