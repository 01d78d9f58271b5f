/*
 * Hosts a FastWirelessFragment in this activity's container, but only when the system property
 * "power.ufast.wireless" is set. Otherwise it logs and finishes before any layout is inflated.
 * After recreation, the fragment is found again by its tag and a new one is added only when none
 * exists. Up navigation may first start the advanced battery menu, then finishes.
 */
package com.samsung.android.sm.battery.ui.fastwirelesscharging;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import com.samsung.android.sm_cn.R;
import app.util5.AppUtils;
import app.util6.DeviceFeatures;

public class FastWirelessActivity extends DcAppCompatActivity {
    public FastWirelessFragment fragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Returning right after finish keeps the unsupported case from inflating the layout or
        // adding a fragment.
        if (!DeviceFeatures.isSystemPropertySet("power.ufast.wireless")) {
            Log.e("FastWirelessActivity", "This model does not set SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_NIGHT_MODE");
            finish();
            return;
        }
        setContentView(R.layout.fast_wireless_charging_acitivity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag is the fragment's simple class name, the same tag used in add, so a restored
        // fragment is reused instead of duplicated.
        this.fragment = (FastWirelessFragment) getSupportFragmentManager().findFragmentByTag(FastWirelessFragment.class.getSimpleName());
        if (this.fragment == null) {
            this.fragment = new FastWirelessFragment();
            transaction.add(R.id.fast_wireless_charging_fragment_container, this.fragment, FastWirelessFragment.class.getSimpleName());
        }
        // Commits even if state was already saved, so no exception is thrown, though the addition
        // can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // When isNotInternalLaunch returns true, the advanced battery menu action is started
        // before this screen closes.
        if (isNotInternalLaunch()) {
            AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
        }
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
