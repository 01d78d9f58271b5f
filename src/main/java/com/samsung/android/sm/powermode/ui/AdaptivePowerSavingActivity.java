package com.samsung.android.sm.powermode.ui;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

/**
 * Host of the adaptive power saving switch screen (ACTION_ADAPTIVE_POWER_SAVING), opened from the
 * power mode screen's menu and from the settings search.
 */
public class AdaptivePowerSavingActivity extends DcAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.battery_mode_adaptive_power_saving_title);
        // After recreation the restored fragment is kept.
        String tag = AdaptivePowerSavingFragment.class.getSimpleName();
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new AdaptivePowerSavingFragment(), tag).commit();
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
