package com.samsung.android.sm.sollatra.ui;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

/**
 * Host of one app's background restriction screen (ACTION_BG_MGMT_DETAIL_SETTINGS, extras
 * extra_uid and extra_pkgName), opened from the background management list.
 */
public class SollaTraSettingsDetailActivity extends DcAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the restored fragment is kept.
        String tag = SollaTraSettingsDetailFragment.class.getSimpleName();
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new SollaTraSettingsDetailFragment(), tag).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
