/*
 * Activity that hosts a single list fragment and lets it decide back and up behaviour: while the
 * fragment is searching, the up arrow is hidden and a back press closes the search instead of
 * leaving.
 */
package com.samsung.android.sm.sollatra.ui;

import android.os.Bundle;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

public class SollaTraListActivity extends DcAppCompatActivity {
    public SollaTraListFragment listFragment;

    @Override
    public boolean shouldShowUp() {
        if (listFragment != null && listFragment.isSearchMode()) {
            return false;
        }
        return super.shouldShowUp();
    }

    @Override
    public void onBackPressed() {
        if (listFragment != null && listFragment.closeSearchIfOpen()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // After recreation the fragment manager has already restored the fragment under this tag,
        // so it is reused; adding a new one would stack a second copy in the same container.
        listFragment = (SollaTraListFragment) getSupportFragmentManager()
            .findFragmentByTag(SollaTraListFragment.class.getSimpleName());
        if (listFragment == null) {
            listFragment = new SollaTraListFragment();
    
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, listFragment, SollaTraListFragment.class.getSimpleName())
                .commit();
        }
    }
}
