/*
 * Activity that hosts a single screenshot detail fragment under a fixed title. It reuses the
 * fragment found by its class-name tag, adds a new one only when none exists, and then hands that
 * fragment the activity's bottom navigation view.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;

public class ScreenshotDetailActivity extends DcAppCompatActivity {
    public ScreenshotDetailFragment screenshotFragment;

    @Override
    public boolean shouldShowUp() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.photo_similar_snapshot_list_titlebar);
        // Looking the fragment up by tag first keeps a recreated activity from stacking a second
        // fragment over the one the fragment manager restored.
        screenshotFragment = (ScreenshotDetailFragment)getSupportFragmentManager().findFragmentByTag(ScreenshotDetailFragment.class.getSimpleName());
        if (screenshotFragment == null) {
            screenshotFragment = new ScreenshotDetailFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, screenshotFragment, ScreenshotDetailFragment.class.getSimpleName()).commit();
        }
        // This runs on every create, including when the fragment was reused, so the fragment gets
        // the current activity's bottom navigation view.
        screenshotFragment.setupBottomNav(getBottomNavigationView());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the activity, and super still sees the event afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
