/*
 * Hosts BatteryAdvancedMenuFragment as the charging settings screen, forwards later intents to it
 * through handleIntentExtras, logs screen flow on resume, and handles up navigation.
 */
package com.samsung.android.sm.battery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import app.util5.AppUtils;

import com.samsung.android.sm_cn.R;

public class BatteryAdvancedMenuActivity extends DcAppCompatActivity {
    public String screenId;
    public BatteryAdvancedMenuFragment advancedMenuFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.battery_settings_charging_settings);
        this.screenId = getString(R.string.screenID_MoreBatterySettings);
        setContentView(R.layout.battery_advanced_menu_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is found by its simple class name, the same tag used in replace below; a
        // different tag would add a second copy after recreation.
        this.advancedMenuFragment = (BatteryAdvancedMenuFragment) getSupportFragmentManager().findFragmentByTag(BatteryAdvancedMenuFragment.class.getSimpleName());
        if (this.advancedMenuFragment == null) {
            this.advancedMenuFragment = new BatteryAdvancedMenuFragment();
            transaction.replace(R.id.battery_advanced_menu_container, this.advancedMenuFragment, BatteryAdvancedMenuFragment.class.getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(this.screenId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras from a repeated launch go to the fragment kept in onCreate instead of recreating
        // it.
        if (this.advancedMenuFragment != null) {
            this.advancedMenuFragment.handleIntentExtras(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            // For a non-internal launch, up first opens the main battery screen action before
            // finishing; otherwise it just finishes.
            if (isNotInternalLaunch()) {
                AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_BATTERY");
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
