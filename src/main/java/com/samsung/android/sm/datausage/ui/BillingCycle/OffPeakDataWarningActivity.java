package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.os.Bundle;
import android.view.MenuItem;

import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;

/**
 * Hosts the off-peak data warning settings fragment in the same container layout as the plan
 * settings screen.
 */
public class OffPeakDataWarningActivity extends DcAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_cycle_settings);
        setTitle(R.string.off_peak_data_warning_title);
        // After recreation the fragment manager restores the fragment under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.billing_cycle_settings_contents, new OffPeakDataWarningFragment(),
                            OffPeakDataWarningFragment.class.getSimpleName())
                    .commitNow();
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
