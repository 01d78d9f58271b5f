/*
 * Hosts the security screen out of up to six fragments. For each one it looks up an existing
 * instance by its class-name tag and creates a new instance only if none is found, handing each
 * new one to a single shared transaction with its container and tag. The payment fragments and the
 * payment vacant view are used only when the "paymentsafety" property is set. A EULA callback
 * given to the panel shield fragment forwards the result to the payment safety fragment.
 * onNewIntent routes either to the panel shield fragment or to a status reload, and the Up button
 * opens the dashboard action before finishing.
 */
package com.samsung.android.sm.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm.common.notification.NotificationHelper;
import com.samsung.android.sm.common.theme.BaseThemeActivity;
import com.samsung.android.sm.common.util.AnalyticsUtil;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import com.samsung.android.sm.security.allowlist.SecurityAllowListEntryFragment;
import com.samsung.android.sm.security.payment.PaymentInformationFragment;
import com.samsung.android.sm.security.payment.PaymentSafetyFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class SecurityActivity extends BaseThemeActivity {

    private static final String TAG = "SecurityActivity";

    private PanelShieldFragment panelShieldFragment;
    private SecurityDeviceStatusFragment deviceStatusFragment;
    private SecurityAllowListEntryFragment allowListFragment;
    private PaymentSafetyFragment paymentSafetyFragment;
    private PaymentInformationFragment paymentInformationFragment;
    private InformationFragment informationFragment;
    private Context appContext;
    /**
     * Bound once per activity instance; the same callback object is given to the panel shield
     * fragment on every onCreate.
     */
    private OnEulaResultListener eulaCallback = this::onEulaResult;
    private String screenId;

    /**
     * Acts only when payment safety is supported and its fragment is attached; otherwise the
     * result is dropped.
     */
    private void onEulaResult(boolean eulaResult) {
        SemLog.d(TAG, "on Security Eula Result");
        if (DeviceFeatures.isSystemPropertySet("paymentsafety")) {
            if (paymentSafetyFragment != null && paymentSafetyFragment.isAdded()) {
                paymentSafetyFragment.setSafetyEnabled(eulaResult);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.security_activity);
        setTitle(R.string.title_security);
        appContext = this;

        // Cancels notification id 3003 each time this screen is created.
        NotificationHelper.cancelNotification(this, 3003);

        Intent intent = getIntent();
        // screenId stays null when the intent did not come from a notification, and
        // onOptionsItemSelected still logs with that value.
        if (intent != null && intent.getBooleanExtra("fromNoti", false)) {
            // The flags must equal FLAG_ACTIVITY_NEW_TASK exactly, not merely include it; any
            // additional flag sends the launch down the threats-notification branch.
            if (intent.getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
                screenId = getString(R.string.screenID_EULAAntiMalwarePopup);
                SaLogger.sendEvent(
                        screenId, getString(
                                R.string.eventID_EULA_AntiMalwarePopup_Activate));
            } else {
                screenId = getString(R.string.screenID_ThreatsFoundNotification);
                SaLogger.sendEvent(
                        screenId, getString(
                                R.string.eventID_ThreatsFoundNotification_Resolve));
            }
        }

        // One transaction collects every newly created fragment. Looking each fragment up by its
        // class-name tag first finds instances restored after recreation, so they are not created
        // twice.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        panelShieldFragment = (PanelShieldFragment)getSupportFragmentManager()
                .findFragmentByTag(PanelShieldFragment.class.getSimpleName());
        if (panelShieldFragment == null) {
            panelShieldFragment = PanelShieldFragment.newInstance();
            transaction.a(R.id.panel_shield_fragment_container, panelShieldFragment,
                    PanelShieldFragment.class.getSimpleName());
        }
        // The EULA listener is given to both a new and a restored instance.
        panelShieldFragment.setOnEulaResultListener(eulaCallback);

        informationFragment = (InformationFragment)getSupportFragmentManager()
                .findFragmentByTag(InformationFragment.class.getSimpleName());
        if (informationFragment == null) {
            informationFragment = InformationFragment.newInstance();
            transaction.a(R.id.security_information_fragment_container,
                    informationFragment, InformationFragment.class.getSimpleName());
        }

        if (DeviceFeatures.isSystemPropertySet("paymentsafety")) {
            paymentSafetyFragment = (PaymentSafetyFragment)getSupportFragmentManager()
                    .findFragmentByTag(PaymentSafetyFragment.class.getSimpleName());
            if (paymentSafetyFragment == null) {
                paymentSafetyFragment = PaymentSafetyFragment.newInstance();
                transaction.a(R.id.payment_safety_fragment_container,
                        paymentSafetyFragment, PaymentSafetyFragment.class.getSimpleName());
            }
            paymentInformationFragment = (PaymentInformationFragment)getSupportFragmentManager()
                    .findFragmentByTag(PaymentInformationFragment.class.getSimpleName());
            if (paymentInformationFragment == null) {
                paymentInformationFragment = PaymentInformationFragment.newInstance();
                transaction.a(R.id.payment_information_fragment_container,
                        paymentInformationFragment, PaymentInformationFragment.class.getSimpleName());
            }

            // Made visible only on devices with payment safety, together with its two fragments.
            View paymentSafetyVacantView = findViewById(R.id.payment_safety_vacant_view);
            paymentSafetyVacantView.setVisibility(View.VISIBLE);
        }

        deviceStatusFragment = (SecurityDeviceStatusFragment)getSupportFragmentManager()
                .findFragmentByTag(SecurityDeviceStatusFragment.class.getSimpleName());
        if (deviceStatusFragment == null) {
            deviceStatusFragment = SecurityDeviceStatusFragment.newInstance();
            transaction.a(
                    R.id.device_status_fragment_container,
                    deviceStatusFragment,
                    SecurityDeviceStatusFragment.class.getSimpleName());
        }

        allowListFragment = (SecurityAllowListEntryFragment) getSupportFragmentManager().findFragmentByTag(
                SecurityAllowListEntryFragment.class.getSimpleName());
        if (allowListFragment == null) {
            allowListFragment = SecurityAllowListEntryFragment.newInstance();
            transaction.a(R.id.security_allow_list_entry_fragment_container, allowListFragment,
                    SecurityAllowListEntryFragment.class.getSimpleName());
        }

        transaction.c();

        // The launch log is written on first creation only, not when the activity is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            AnalyticsUtil.insertLaunchLog(getApplicationContext(), "SFUC",
                    "Security", getIntent(), getCallingPackage());
        }
    }

    @Override
    protected void onDestroy() {
        SemLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SemLog.d(TAG, "onNewIntent");
        // An intent carrying "security optimize" goes to the panel shield fragment, which onCreate
        // always sets; any other intent reloads the device status, but only if that fragment is
        // attached.
        if (intent != null) {
            if (intent.getBooleanExtra("security optimize", false)) {
                panelShieldFragment.handleIntent(intent);
            } else {
                if (deviceStatusFragment != null && deviceStatusFragment.isAdded()) {
                    deviceStatusFragment.loadStatus();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens the dashboard explicitly and finishes this screen, and returns true so default
        // handling does not run.
        if (item.getItemId() == android.R.id.home) {
            AnalyticsUtil.startActivityWithAction(this,
                    "com.samsung.android.sm.ACTION_DASHBOARD");
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_NavigationUp));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
