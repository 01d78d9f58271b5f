package com.samsung.android.sm.battery.ui.setting;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

/**
 * Adaptive battery screen (ACTION_START_ADAPTIVE_BATTERY_MENU, from the background usage limits
 * menu and the settings search row): hosts AdaptiveBatteryMenuFragment in content_frame.
 */
public class AdaptiveBatteryMenuActivity extends DcAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_title_adaptive_battery);
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new AdaptiveBatteryMenuFragment()).commit();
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
