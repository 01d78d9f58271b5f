/*
 * Hosts the category list fragment in content_frame and sends the home button to the fragment's
 * trackNavigateUp before finishing.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

public class ImAppDataListActivity extends DcAppCompatActivity {
    public ImCategoryInfoListFragment listFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment is looked up by its class-name tag first. After recreation, the instance
        // restored by the fragment manager is reused instead of a second one being added.
        this.listFragment = (ImCategoryInfoListFragment) getSupportFragmentManager().findFragmentByTag(ImCategoryInfoListFragment.class.getSimpleName());
        if (this.listFragment == null) {
            this.listFragment = ImCategoryInfoListFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, this.listFragment, ImCategoryInfoListFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home item is handled here; all others go to the superclass. onCreate always
        // assigns listFragment, so it is set by the time a menu item arrives.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.listFragment.trackNavigateUp();
        finish();
        return true;
    }
}
