/*
 * Shows a screen of up to three tip fragments under an action bar with an up button. onCreate
 * looks up each fragment by the simple name of its class, adds only the ones not found, and
 * collects the adds in one transaction, so a recreated activity reuses restored fragments instead
 * of adding duplicates. The safety fragment is shown only when the "remove.applock" system
 * property is unset and the app context is not in restricted mode; otherwise its container is
 * hidden.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.context.AppContextHolder;
import com.samsung.android.sm.common.utils.ContextFeatureUtils;
import app.util6.DeviceFeatures;
import com.samsung.android.sm_cn.R;

public class SmartTipsActivity extends DcAppCompatActivity {

    private SmartTipsAppOperationFragment appOperationFragment;
    private SmartTipsBatterySavingFragment batterySavingFragment;
    /**
     * Stays null when the safety section is hidden by the check in onCreate.
     */
    private SmartTipsSafetyFragment safetyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tips_activity);
        setTitle(R.string.smart_tips);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(getTitle());
        }

        // All adds share this one transaction, which is committed at the end even when every
        // fragment was found and nothing was added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The lookup tag must equal the tag passed to add below, or each recreation would add a
        // second copy.
        appOperationFragment = (SmartTipsAppOperationFragment) getSupportFragmentManager().findFragmentByTag(SmartTipsAppOperationFragment
                .class.getSimpleName());
        if (appOperationFragment == null) {
            appOperationFragment = new SmartTipsAppOperationFragment();
            transaction.add(R.id.app_operation_fragment_container, appOperationFragment, SmartTipsAppOperationFragment
                    .class.getSimpleName());
        }

        batterySavingFragment = (SmartTipsBatterySavingFragment) getSupportFragmentManager().findFragmentByTag(SmartTipsBatterySavingFragment
                .class.getSimpleName());
        if (batterySavingFragment == null) {
            batterySavingFragment = new SmartTipsBatterySavingFragment();
            transaction.add(R.id.battery_saving_fragment_container, batterySavingFragment, SmartTipsBatterySavingFragment
                    .class.getSimpleName());
        }

        if (!DeviceFeatures.isSystemPropertySet("remove.applock") && !ContextFeatureUtils.isRestrictedMode(AppContextHolder.getAppContext())) {
            safetyFragment = (SmartTipsSafetyFragment) getSupportFragmentManager().findFragmentByTag(SmartTipsSafetyFragment
                    .class.getSimpleName());
            if (safetyFragment == null) {
                safetyFragment = new SmartTipsSafetyFragment();
                transaction.add(R.id.safety_fragment_container, safetyFragment, SmartTipsSafetyFragment
                        .class.getSimpleName());
            }
        } else {
            // Hides the empty container so it leaves no blank space in the layout.
            findViewById(R.id.safety_fragment_container).setVisibility(View.GONE);
        }

        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts like back and returns true to consume the event; any other item goes
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
