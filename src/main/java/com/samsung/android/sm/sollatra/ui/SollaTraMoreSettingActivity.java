/*
 * Activity that hosts the more-settings fragment and finishes on the up arrow. When IBS is enabled
 * it first cancels notification 10002, so opening this screen clears it, unless the launching
 * intent explicitly says it did not come from IBS. An already restored fragment is reused by tag
 * rather than added again.
 */
package com.samsung.android.sm.sollatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;
import app.battery.AppPowerUtils;
import notification.NotificationHelper;

import com.samsung.android.sm_cn.R;

public class SollaTraMoreSettingActivity extends DcAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // clear isFromIBS notification
        if (AppPowerUtils.isIbsEnabled()) {
            final Intent intent = getIntent();
            // A missing extra counts as true, so only an explicit false keeps the notification; a
            // null intent also keeps it.
            boolean isIBS = intent != null && intent.getBooleanExtra("isFromIBS", true);
            if (isIBS) {
                NotificationHelper.cancelNotification(this, 10002);
            }
        }

        SollaTraMoreSettingsFragment fragment = (SollaTraMoreSettingsFragment) getSupportFragmentManager()
            .findFragmentByTag(SollaTraMoreSettingsFragment.class.getSimpleName());

        if (fragment == null) {
            fragment = new SollaTraMoreSettingsFragment();
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, fragment,
                    SollaTraMoreSettingsFragment.class.getSimpleName())
                .commit();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
