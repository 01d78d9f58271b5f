/*
 * Hosts the security main screen. On creation it clears notification 3003, logs which notification
 * entry opened it, and adds a shield panel and an information panel in one fragment transaction,
 * plus a payment information panel when the "paymentsafety" check passes. Each panel is first
 * looked up by its class simple name, so a re-created activity reuses restored fragments. Later
 * intents with the "security optimize" extra go to the shield panel. The options menu handles
 * navigation up and opens device protection settings.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

import app.util5.AppUtils;

import app.util6.DeviceFeatures;

public class SecurityActivity extends DcAppCompatActivity {
    public Context activityContext;
    public InformationFragment informationFragment;
    public PaymentInformationFragment paymentInformationFragment;
    public String screenId;
    public PanelShieldFragment panelShieldFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.security_activity);
        setTitle(R.string.title_security);
        // activityContext is kept so the menu handler can build the device protection intent from
        // it and start it.
        this.activityContext = this;
        this.screenId = getString(R.string.screenID_SecurityMain);
        NotificationHelper.cancelNotification(this, 3003);
        Intent intent = getIntent();
        // With no intent or no "fromNoti" extra, no event is logged. The flag test below decides
        // which event is recorded, and it needs the flags to equal that single value exactly, not
        // just include it.
        if (intent != null && intent.getBooleanExtra("fromNoti", false)) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK
            if (intent.getFlags() == 268435456) {
                SaLogger.insertEventLog(getString(R.string.screenID_EULAAntiMalwarePopup), getString(R.string.eventID_EULA_AntiMalwarePopup_Activate));
            } else {
                SaLogger.insertEventLog(getString(R.string.screenID_ThreatsFoundNotification), getString(R.string.eventID_ThreatsFoundNotification_Resolve));
            }
        }
        // A single transaction collects every add, so the panels are attached together by the one
        // commit below. If all of them were found by tag, the commit adds nothing.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // After re-creation the fragment manager has already restored its fragments, and they are
        // found here by tag. The null check keeps a second copy out of the same container.
        this.panelShieldFragment = (PanelShieldFragment) getSupportFragmentManager().findFragmentByTag(PanelShieldFragment.class.getSimpleName());
        if (this.panelShieldFragment == null) {
            this.panelShieldFragment = PanelShieldFragment.newInstance();
            beginTransaction.add(R.id.panel_shield_fragment_container, this.panelShieldFragment, PanelShieldFragment.class.getSimpleName());
        }
        this.informationFragment = (InformationFragment) getSupportFragmentManager().findFragmentByTag(InformationFragment.class.getSimpleName());
        if (this.informationFragment == null) {
            this.informationFragment = InformationFragment.newInstance();
            beginTransaction.add(R.id.security_information_fragment_container, this.informationFragment, InformationFragment.class.getSimpleName());
        }
        // The payment panel is looked up and added only when this property check passes; otherwise
        // paymentInformationFragment stays null.
        if (DeviceFeatures.isSystemPropertySet("paymentsafety")) {
            this.paymentInformationFragment = (PaymentInformationFragment) getSupportFragmentManager().findFragmentByTag(PaymentInformationFragment.class.getSimpleName());
            if (this.paymentInformationFragment == null) {
                this.paymentInformationFragment = PaymentInformationFragment.newInstance();
                beginTransaction.add(R.id.payment_information_fragment_container, this.paymentInformationFragment, PaymentInformationFragment.class.getSimpleName());
            }
        }
        beginTransaction.commit();
        // The launch source is logged only on a fresh start, not when the activity is rebuilt from
        // saved state.
        if (bundle == null) {
            AppUtils.logLaunchSource(getApplicationContext(), "SFUC", "Security", getIntent(), getCallingPackage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_security, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        SemLog.d("SecurityActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SemLog.d("SecurityActivity", "onNewIntent");
        // onNewIntent only reaches an existing instance, after onCreate has assigned
        // panelShieldFragment.
        if (intent != null && intent.getBooleanExtra("security optimize", false)) {
            this.panelShieldFragment.handleSecurityOptimizeIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_NavigationUp));
                // The dashboard action is started only when isNotInternalLaunch returns true, but
                // the screen is finished in both cases.
                if (isNotInternalLaunch()) {
                    AppUtils.startActivitySafely(this, getDashboardAction());
                }
                finish();
                return true;
            case R.id.use_device_protection:
                // Setting the package to this app's own package limits delivery to a component
                // inside this app.
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.sm.USE_DEVICE_PROTECTION");
                intent.setPackage(this.activityContext.getPackageName());
                SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_Device_Protection_Settings));
                this.activityContext.startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
