/*
 * An activity that hosts AppPowerManagementFragment for the background usage limits screen. The
 * fragment is added only on first creation, because after recreation the fragment manager restores
 * it. When AppPowerUtils.isIbsEnabled, opening the screen cancels notification 10002 unless the
 * intent carries isFromIBS set to false. The options menu offers an adaptive battery item that
 * starts this app's adaptive battery menu action and logs an event.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.battery.AppPowerUtils;

import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;

import notification.NotificationHelper;

import app.logging4.SaLogger;

public class AppPowerManagementActivity extends DcAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_power_management_activity);
        setTitle(R.string.battery_settings_background_usage_limits_title);
        if (savedInstanceState == null) {
            showFragment();
        }
        if (AppPowerUtils.isIbsEnabled()) {
            Intent intent = getIntent();
            // The extra defaults to true, so an intent without it also cancels the notification.
            if (intent != null && intent.getBooleanExtra("isFromIBS", true))
                NotificationHelper.cancelNotification(this, 10002); //取消通知
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_adaptive_battery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId(); //选中项id
        if (id == android.R.id.home) { //返回
            finish();
            return true;
        } else if (id == R.id.item_adaptive_battery) {
            launchAction("com.samsung.android.sm.ACTION_START_ADAPTIVE_BATTERY_MENU");
            SaLogger.insertEventLog(getString(R.string.screenID_AppPowerManagement),
                    getString(R.string.eventID_AppPowerManagement_AdaptiveBattery_MoreMenu));
        }
        // Also reached for the adaptive battery item, so the base class sees that selection too.
        return super.onOptionsItemSelected(item); //其它
    }

    public final void showFragment() {
        AppPowerManagementFragment fragment = new AppPowerManagementFragment(); //片段
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction(); //事务
        // replace removes any fragment already in the container before adding this one.
        tran.replace(R.id.app_power_management_fragmnet, fragment, AppPowerManagementFragment.class.getName());
        tran.commit();
    }

    public final void launchAction(String action) {
        Intent intent = new Intent(action); //意图
        // Limiting the intent to this package makes the implicit action resolve only within the
        // app.
        intent.setPackage(getPackageName());
        startActivity(intent);
    }
}
