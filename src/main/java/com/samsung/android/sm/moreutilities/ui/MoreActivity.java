/*
 * Shows the More screen: it sets the title, puts a MoreFragment in content_frame, and finishes
 * when the home (up) item is pressed.
 */
package com.samsung.android.sm.moreutilities.ui;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

public class MoreActivity extends DcAppCompatActivity {
    public MoreFragment moreFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_title);
        addMoreFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void addMoreFragment() {
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so a new one is added only when none is found.
        moreFragment = (MoreFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (moreFragment == null) {
            moreFragment = new MoreFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, moreFragment).commit();
        }
    }
}
