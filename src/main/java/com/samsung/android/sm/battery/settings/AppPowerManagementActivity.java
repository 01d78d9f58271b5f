/*
 * Shows the background-usage-limits settings screen. It sets the layout and title and adds
 * AppPowerManagementFragment on first creation. When IBS is enabled and the launch intent is
 * marked as from IBS, it cancels notification 2007. One options-menu item id closes the screen.
 */
package com.samsung.android.sm.battery.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm_cn.R;

import battery.util.AppPowerUtils;
import notification.NotificationHelper;

public class AppPowerManagementActivity extends AppBarActivity {
    private void showFragment() {
        AppPowerManagementFragment fragment = new AppPowerManagementFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().m();
        fragmentTransaction.r(R.id.app_power_management_fragmnet, fragment, AppPowerManagementFragment.class.getName());
        fragmentTransaction.i();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.app_power_management_activity);
        setTitle(R.string.battery_settings_background_usage_limits_title);
        // Only on first creation: with a saved-state bundle the fragment manager restores the
        // fragment itself, so adding it again would stack a duplicate.
        if (bundle == null) {
            showFragment();
        }
        if (AppPowerUtils.isIbsEnabled()) {
            Intent intent = getIntent();
            // A missing extra counts as true, so a launch without it also cancels the
            // notification.
            if (intent != null && intent.getBooleanExtra("isFromIBS", true)) {
                NotificationHelper.cancelNotification(this, 2007);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
