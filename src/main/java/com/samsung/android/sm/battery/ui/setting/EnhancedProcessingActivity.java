package com.samsung.android.sm.battery.ui.setting;

import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

/**
 * Processing speed screen (ACTION_ENHANCED_PROCESSING): hosts EnhancedProcessingFragment in
 * content_frame. Up finishes the activity.
 */
public class EnhancedProcessingActivity extends DcAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.processing_speed);
        // After recreation the restored fragment is reused.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new EnhancedProcessingFragment()).commit();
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
