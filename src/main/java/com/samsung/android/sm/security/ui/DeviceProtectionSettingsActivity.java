/*
 * Hosts the device protection settings screen: a master switch backed by SecurityEulaManager, an
 * optional preference fragment for daily scans, and entry fragments for the allow list and, when
 * the feature property is set, payment safety. Turning the switch on goes through the third-party
 * access dialog, whose agree callback updates the agreement; turning it off clears usage directly.
 * The switch does not keep its own toggle. refreshSwitchState rereads usage and the
 * rampart_enabled_device_protection secure setting whenever the EULA watcher or the settings
 * observer reports a change. It then updates the switch, the child fragment and the dialog. Search
 * keys from the launching intent are routed to the matching fragment in onStart.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.databinding.ActivityUseDeviceProtectionBinding;
import app.logging4.SaLogger;
import app.security3.EulaChangeWatcher;
import app.security3.SecurityEulaManager;
import app.threat2.SecurityUtils;
import com.samsung.android.sm.common.privacy.PrivacyDialogHelper;
import com.samsung.android.sm.privacy.ThirdPartyAccessDialog;
import com.samsung.android.sm.excludelist.ui.PaymentSafetyFragment;
import com.samsung.android.sm.excludelist.ui.ZalraBexListEntryFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import app.util5.AppUtils;
import app.util5.OnResultListener;
import app.util5.SettingSearchUtils;
import app.util6.DeviceFeatures;

public class DeviceProtectionSettingsActivity extends DcAppCompatActivity implements EulaChangeWatcher.EulaChangeListener {

    public ActivityUseDeviceProtectionBinding binding;
    public SecurityEulaManager protectionController;
    public EulaChangeWatcher stateMonitor;
    public ContentObserver protectedModeObserver;
    public Context appContext;
    public final String logTag = "DeviceProtectionSettingsActivity";
    /**
     * True while the enhanced-security toast may still be shown. It is cleared after the first
     * show and saved under show_toast, so a recreated activity does not show the toast again.
     */
    public boolean toastShown = true;
    public String screenId;
    public ZalraBexListEntryFragment allowListFragment;
    public PaymentSafetyFragment paymentSafetyFragment;
    public DeviceProtectionSettingsFragment settingsFragment;

    public final SeslSwitchBar.OnSwitchChangeListener switchListener = new SeslSwitchBar.OnSwitchChangeListener() {
        @Override
        public void onSwitchChanged(SwitchCompat switchView, boolean isChecked) {
            // Puts the switch back to its previous state. The shown state is set again only by
            // refreshSwitchState, which rereads isUsageEnabled.
            binding.switchBar.setCheckedInternal(!isChecked);

            if (isChecked) {
                // Turning on needs consent first, so only the dialog is shown here; usage changes
                // later in onAgree.
                showThirdPartyAccessDialog();
            } else {
                protectionController.setFunctionUsage(false);
            }
            SaLogger.insertEventLog(screenId, DeviceProtectionSettingsActivity.this.getString(R.string.eventID_Device_Protection_Master),
                    isChecked ? "1" : "0");
        }
    };

    public final ThirdPartyAccessDialog.ThirdPartyAccessCallback accessDialogListener =
            new ThirdPartyAccessDialog.ThirdPartyAccessCallback() {
                @Override
                public void onAgree() {
                    // Agreement is set to true. The second argument is true only when the
                    // controller reports no earlier decision.
                    protectionController.updateAgreement(true, !protectionController.isDecided());
                }

                @Override
                public void onDisagree() {
                    protectionController.setAgreed(true);
                }
            };

    @Override
    public void onCreate(Bundle subState) {
        super.onCreate(subState);
        // On models with the security.remove property set, the screen closes at once.
        if (DeviceFeatures.isSystemPropertySet("security.remove")) {
            SemLog.i(logTag, "finished activity due to model not support");
            finish();
            return;
        }

        if (subState !=null) {
            toastShown = subState.getBoolean("show_toast");
        }
        appContext = this.getApplicationContext();

        binding = ActivityUseDeviceProtectionBinding.inflate(getLayoutInflater());
        setDataBindingView(binding);
        protectionController = new SecurityEulaManager(this);
        // set initial switch state
        int enhanceStatus = this.getEnhancedStatus();
        // The switch is usable only when the secure setting is 0, which is also the value when the
        // setting is unset; any other value locks it.
        setSwitchEnabled(enhanceStatus == 0);

        final boolean enabled = protectionController.isUsageEnabled();
        binding.switchBar.setCheckedInternal(enabled);
        // A status of 1 with usage already on shows the toast, at most once as governed by
        // toastShown.
        if (enhanceStatus == 1 && enabled) {
            showEnhancedSecurityToast();
        }
        // The listener is added only after the initial state is set, so that setting cannot reach
        // it.
        binding.switchBar.addOnSwitchChangeListener(this.switchListener);

        if(DeviceFeatures.isSystemPropertySet("screen.res.tablet")){
            binding.statusText.setText(R.string.daily_scans_description_tablet);
        }

        // Without permission usage the daily-scan fragment is never added and settingsFragment
        // stays null. refreshSwitchState and handleSearchIntent both check for that.
        if (SecurityUtils.isPermissionUsageEnabled(this)) {
            addSettingsFragment();
        }else{
            binding.statusText.setVisibility(View.GONE);
            binding.placeholderFrame.setVisibility(View.GONE);
        }
        initFragments();
        stateMonitor = new EulaChangeWatcher(this);
        stateMonitor.setListener(this);
        stateMonitor.registerObserver();
        registerProtectedModeObserver();

        screenId = getString(R.string.screenID_SecuritySetting);
        if (subState != null) {
            // Reconnects an access dialog that was open before recreation to this instance's
            // accessDialogListener.
            PrivacyDialogHelper.restoreDialog(getSupportFragmentManager(), accessDialogListener);
        }
    }

    /**
     * Reuses fragments found by tag after recreation instead of adding duplicates, and adds any
     * missing ones in one committed transaction. paymentSafetyFragment stays null when the payment
     * safety property is not set.
     */
    public final void initFragments() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (DeviceFeatures.isSystemPropertySet("paymentsafety")) {
            paymentSafetyFragment = (PaymentSafetyFragment) getSupportFragmentManager().findFragmentByTag(PaymentSafetyFragment.class.getSimpleName());
            if (paymentSafetyFragment == null) {
                paymentSafetyFragment = PaymentSafetyFragment.newInstance();
                tx.add(R.id.payment_safety_fragment_container,
                        paymentSafetyFragment, PaymentSafetyFragment.class.getSimpleName());
            }
            findViewById(R.id.payment_safety_vacant_view).setVisibility(View.VISIBLE);
        }
        allowListFragment = (ZalraBexListEntryFragment) getSupportFragmentManager().findFragmentByTag(ZalraBexListEntryFragment.class.getSimpleName());
        if (allowListFragment == null) {
            allowListFragment = ZalraBexListEntryFragment.newInstance();
            tx.add(R.id.security_allow_list_entry_fragment_container,
                    allowListFragment, ZalraBexListEntryFragment.class.getSimpleName());
        }
        tx.commit();
    }

    public final void setSwitchEnabled(boolean enabled) {
        binding.switchBar.setEnabled(enabled);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("show_toast",toastShown);
        super.onSaveInstanceState(outState);
    }

    public final void showEnhancedSecurityToast() {
        if (toastShown) {
            toastShown = false;
            Toast.makeText(this,
                    getString(R.string.security_show_toast_turn_off_enhanced_security),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void showThirdPartyAccessDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ThirdPartyAccessDialog.ThirdPartyAccessCallback callback = accessDialogListener;
        PrivacyDialogHelper.showDialogWithViews(fm, callback,
                2, binding.switchBar, binding.contentLayout);
    }

    /**
     * Called from the EULA watcher and from the settings observer to resync the screen with the
     * stored state.
     */
    public final void refreshSwitchState() {
        final boolean enabled = protectionController.isUsageEnabled();
        final int enhancedStatus = this.getEnhancedStatus();

        // The listener is removed around setCheckedInternal so a programmatic update cannot run
        // switchListener, which would revert the switch and open the dialog or clear usage.
        this.binding.switchBar.removeOnSwitchChangeListener(switchListener);
        this.binding.switchBar.setCheckedInternal(enabled);
        this.binding.switchBar.addOnSwitchChangeListener(switchListener);

        if (settingsFragment != null) {
            settingsFragment.updatePreferenceWhenEulaChange(enabled, enhancedStatus);
        }
        // updatePrivacyState then dismisses any open access dialog, so it is not left open after
        // the state has changed.
        setSwitchEnabled(enhancedStatus == 0);
        updatePrivacyState();
    }

    @Override
    public void onChanged() {
        refreshSwitchState();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up always finishes. The security screen action is started first only when
            // isNotInternalLaunch reports true.
            if (isNotInternalLaunch()) {
                AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_SECURITY");
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (stateMonitor != null) {
            stateMonitor.unregisterObserver();
        }
        if (protectedModeObserver != null) {
            // An IllegalArgumentException here is only logged, so super.onDestroy still runs.
            try {
                getContentResolver().unregisterContentObserver(protectedModeObserver);
            }catch (IllegalArgumentException e){
                SemLog.e(logTag, "IllegalArgumentException when unregister mProtectedModeContentObserver: " + e);
            }
            protectedModeObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has set the fragment fields it routes to.
        handleSearchIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(getString(R.string.screenID_Automation));
    }

    public final void updatePrivacyState() {
        PrivacyDialogHelper.dismissDialog(getSupportFragmentManager());
    }

    public final void addSettingsFragment() {
        settingsFragment = new DeviceProtectionSettingsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_use_protection, settingsFragment,
                        DeviceProtectionSettingsFragment.class.getSimpleName()).commitNow();

    }

    public final int getEnhancedStatus() {
        // Returns 0 when the setting is absent.
        return Settings.Secure.getInt(getContentResolver(),
                "rampart_enabled_device_protection", 0);
    }

    public final void handleSearchIntent() {
        final String key = SettingSearchUtils.takeFragmentArg(getIntent());
        SemLog.d(logTag, "search key : " + key);

        // settingsFragment is the default target; security_allow_list and payment_safety select
        // their entry fragments instead. For example, payment_safety on a device without that
        // feature yields null, and the key is ignored.
        if (!TextUtils.isEmpty(key)) {
            OnResultListener fragment = settingsFragment;
            if (key.equals("security_allow_list")) {
                fragment = allowListFragment;
            }
            if (key.equals("payment_safety")) {
                fragment = paymentSafetyFragment;
            }
            if (fragment != null) {
                fragment.onResult(key);
            }
        }
    }
    public final void registerProtectedModeObserver() {
        if (protectedModeObserver == null) {
            // The main-looper handler makes refreshSwitchState run on the UI thread.
            protectedModeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    refreshSwitchState();
                }
            };
        }
        // Registered with descendants included and unregistered in onDestroy. A repeated call
        // reuses the existing observer.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("rampart_enabled_device_protection"),
                true, protectedModeObserver);
    }
}
