/*
 * Hosts the junk list screen: on creation it takes the bottom navigation view from its base class,
 * reuses or adds one JunkListFragment in the content frame and hands that view to it. It logs a
 * screen-flow event on each resume and handles one fixed options item id by working through the
 * fragment back stack before leaving.
 */
package com.samsung.android.sm.storage.junkclean;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;

public class JunkListActivity extends AppBarActivity {
    private JunkListFragment fragment;
    private String screenName;
    private BottomNavigationView bottomNav;

    private void initFragment() {
        // The fragment is looked up by its class-name tag first, so a recreated activity reuses
        // the restored instance instead of adding a second one.
        fragment = (JunkListFragment)getSupportFragmentManager().findFragmentByTag(JunkListFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new JunkListFragment();

            getSupportFragmentManager().m().c(R.id.content_frame, fragment, JunkListFragment.class.getSimpleName()).i();
        }

        fragment.setupBottomNavigation(bottomNav);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenName = getResources().getString(R.string.screen_StorageDetail);
        // Read before initFragment because the fragment needs this view to set up its menu.
        this.bottomNav = getBottomNavigationView();
        initFragment();
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        // With entries on the fragment back stack the fragment manager handles the item; only with
        // an empty stack does the activity go back.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().W0();
            return true;
        }
        super.onBackPressed();
        return true;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(this.screenName);
    }
}
