/*
 * Hosts the junk list screen. On creation it reads the screen id, takes the bottom button
 * container from the base activity, sets the title and attaches a JunkListFragment to
 * content_frame, reusing one if it already exists. It then hands that container to the fragment so
 * the fragment can wire its clear button. Each resume logs a screen-flow event with the stored id,
 * and the Up item unwinds the fragment back stack before it falls back to Back.
 */
package com.samsung.android.sm.storage.junkclean.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;

import com.samsung.android.sm_cn.R;

public class JunkListActivity extends DcAppCompatActivity {

    public String screenId;
    public View rootView;
    public JunkListFragment junkFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenId = getResources().getString(R.string.screenID_StorageJunkClean);
        // The button container must be fetched before setupJunkFragment, which passes it to the
        // fragment.
        rootView = getBottomContainedButtonView();
        setTitle(getString(R.string.junk_files));
        setupJunkFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up first pops fragment back stack entries. Only when the stack is empty does it
                // act as Back.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    super.onBackPressed();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(screenId);
    }

    public final void setupJunkFragment() {
        // Looks the fragment up by tag so that one restored after recreation is reused, and a
        // second copy is not added to content_frame.
        junkFragment = (JunkListFragment) getSupportFragmentManager().findFragmentByTag(
                JunkListFragment.class.getSimpleName());

        if (junkFragment == null) {
            junkFragment = new JunkListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, junkFragment, JunkListFragment.class.getSimpleName())
                    .commit();
        }

        // Runs for a new or a reused fragment alike, because the button container belongs to this
        // activity instance.
        junkFragment.setupActionButton(rootView);
        adjustButtonMargins(rootView, 0);
    }
}
