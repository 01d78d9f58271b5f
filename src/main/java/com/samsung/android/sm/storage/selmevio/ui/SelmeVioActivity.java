/*
 * Hosts the deep-clear apps fragment and logs analytics for the screen. onCreate resolves the
 * screen name before adding the fragment. onResume logs a screen-flow entry each time the screen
 * is shown. The up button logs an event and then closes the activity.
 */
package com.samsung.android.sm.storage.selmevio.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.logging4.SaLogger;

import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm_cn.R;

public class SelmeVioActivity extends AppBarActivity {
    private SelmeVioFragment selmeVioFragment;

    private String screenName;

    private void setupFragment() {
        // The fragment is looked up by its tag so that one restored after recreation is reused
        // instead of being added a second time.
        selmeVioFragment = (SelmeVioFragment) getSupportFragmentManager().findFragmentByTag(SelmeVioFragment.class.getSimpleName());
        if (selmeVioFragment == null) {
            selmeVioFragment = new SelmeVioFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content_frame, selmeVioFragment, SelmeVioFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any logging in onResume or onOptionsItemSelected, both of which rely on it.
        screenName = getString(R.string.screen_StorageDeepClearApps);
        setupFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up press is consumed here: the event is logged, then the activity finishes.
            case android.R.id.home:
                SaLogger.insertEventLog(screenName, getString(R.string.event_DeepClearNavigateUp));
                finish();
                return true;
        }
        // Any other menu item falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(screenName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
