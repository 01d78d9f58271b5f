/*
 * Host activity for the battery protection screen that inflates its layout and logs an analytics
 * event when launched with the "from_ltc_noti" extra. It then adds BatteryProtectionFragment
 * unless the fragment manager already holds one. The Up button may start the battery screen
 * action, logs the navigation and finishes.
 */
package com.samsung.android.sm.battery.ui.protection;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import app.util5.AppUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.regex.PatternSyntaxException;

public class BatteryProtectionActivity extends DcAppCompatActivity {
    private static final String TAG = "DC.BatteryProtectionActivity";

    public String screenId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_protection_activity);
        screenId = getString(R.string.screenID_BatteryProtection);

        Intent getIntent = getIntent();
        String fromSource = null;
        if (getIntent != null) {
            // The extra is expected as two parts separated by '/', such as "2010/x". The first
            // part picks which notification screen ID is logged, and the second part is passed as
            // the event detail.
            fromSource = getIntent.getStringExtra("from_ltc_noti");
        }
        if (fromSource != null) {
            try {

                String[] strings = fromSource.split("/");
                // A string with any other number of parts, or with a first part other than 2010 or
                // 2011, logs nothing.
                if (strings.length == 2) {
                    if (String.valueOf(2010).equalsIgnoreCase(strings[0])) {
                        SaLogger.insertEventLog(getString(R.string.screenID_PriroRaSoftNotification),
                                getString(R.string.eventID_LTC_Tap_Notification), strings[1]);
                    } else if (String.valueOf(2011).equalsIgnoreCase(strings[0])) {
                        SaLogger.insertEventLog(getString(R.string.screenID_PriroRaHardNotification),
                                getString(R.string.eventID_LTC_Tap_Notification), strings[1]);
                    }
                }
            } catch (PatternSyntaxException e) {
                SemLog.e(TAG, "PatternSyntaxException", e);
            }
        }
        addFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When isNotInternalLaunch is true, the battery screen action is started before this
            // activity finishes.
            if (isNotInternalLaunch()) {
                AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_BATTERY");
            }
            SaLogger.insertEventLog(screenId,getString(R.string.eventID_NavigationUp));
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void addFragment() {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Looking the fragment up by tag first stops recreation from adding a second copy on top
        // of the one the fragment manager restored.
        BatteryProtectionFragment fragment = (BatteryProtectionFragment) getSupportFragmentManager()
                .findFragmentByTag(BatteryProtectionFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new BatteryProtectionFragment();
            ft.add(R.id.battery_protection_fragment_container, fragment, BatteryProtectionFragment.class.getSimpleName());
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of possibly losing this transaction on restore.
        ft.commitAllowingStateLoss();
    }
}
