/*
 * Hosts the power saving mode settings screen: a switch bar toggles power mode through a
 * PowerModeSettingViewModel, and a settings fragment below it holds the sub-option switches on the
 * same view model. The bar and the view model are kept in step in both directions. User toggles go
 * to controlPowerMode, and LiveData values set the bar back with its listeners detached. Intents
 * aimed at the Welnetix alias can set power mode directly, whether they arrive at creation or
 * through onNewIntent. The menu offers an explanation dialog and, where supported, the adaptive
 * power saving screen.
 */
package com.samsung.android.sm.powermode.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.base.DcAppCompatActivity;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import com.samsung.android.sm.powermode.viewmodel.PowerModeSettingViewModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.AppUtils;
import app.util5.BatteryIntentUtils;
import app.util5.FeatureCheckUtils;

import powermode2.AdaptivePowerSavingUtils;
import powermode2.DisplayUtils;

import settings.PowerModeHelper;

import app.util6.DeviceFeatures;

/**
 * The activity is its own listener for both switch callbacks, so updateSwitchState detaches and
 * reattaches this same instance.
 */
public class PowerModeSettingsActivity extends DcAppCompatActivity implements SeslSwitchBar.OnSwitchChangeListener, SeslToggleSwitch.OnBeforeCheckedChangeListener {

    private static final String TAG = "PowerModeSettingsActivity";

    public PowerModeSettingViewModel viewModel;
    public SeslSwitchBar switchBar;
    public String screenId;
    /**
     * Set only by onSwitchChanged, so it stays false unless the user toggled the bar in this
     * instance; onStop depends on that.
     */
    public boolean switchOn = false;

    /**
     * Acts only when the value differs. Both listeners are removed around setChecked so that a
     * programmatic change does not come back through onSwitchChanged and call controlPowerMode
     * again; they are added back afterwards.
     */
    private void updateSwitchState(Boolean isOn) {
        if (switchBar.isChecked() != isOn) {
            switchBar.removeOnSwitchChangeListener(this);
            switchBar.getSwitch().setOnBeforeCheckedChangeListener(null);
            switchBar.setChecked(isOn);
            switchBar.addOnSwitchChangeListener(this);
            switchBar.getSwitch().setOnBeforeCheckedChangeListener(this);
        }
    }

    /**
     * The second value of the pair is ignored here.
     */
    private void updateEnabledState(Pair<Boolean, ?> pair) {
        switchBar.setEnabled(!pair.first); // first is the "disabled" flag (PowerModeViewModel)
    }

    @Override
    public boolean onBeforeCheckedChanged(SeslToggleSwitch seslToggleSwitch, boolean b) {
        // The switch asks this before changing its checked state, and it receives
        // PowerModeHelper's execution-blocked result.
        return PowerModeHelper.isExecutionBlocked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_power_mode_settings);
        viewModel = new ViewModelProvider(this).get(PowerModeSettingViewModel.class);
        switchBar = findViewById(R.id.switch_bar);
        // Saved-state restore is turned off so that the checked state comes from the view model,
        // not from a saved view state.
        switchBar.setSaveEnabled(false);
        // The initial state is set before the listeners are attached, so it does not trigger
        // onSwitchChanged or any logging.
        switchBar.setChecked(viewModel.isPowerModeOn());
        switchBar.addOnSwitchChangeListener(this);
        switchBar.getSwitch().setOnBeforeCheckedChangeListener(this);
        viewModel.getPowerModeLiveData().observe(this, isOn -> updateSwitchState(isOn));
        viewModel.getDisableData().observe(this, pair -> updateEnabledState(pair));
        getLifecycle().addObserver(viewModel);

        addSettingsFragment();
        // Welnetix requests are handled both here and in onNewIntent, so they work whether or not the
        // activity already exists.
        handleWelnetixIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_power_mode, menu);

        // The adaptive power saving item stays visible only when all three checks pass. For
        // example, with perf mode enabled and AI saving supported but the user.owner property
        // unset, it is hidden.
        if (!FeatureCheckUtils.isPerfModeEnabled() || !AdaptivePowerSavingUtils.isAiPowerSavingSupported() ||
                !DeviceFeatures.isSystemPropertySet("user.owner")) {
            menu.findItem(R.id.menu_adaptive_power_saving).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            handleWelnetixIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // For Up navigation, when isNotInternalLaunch() is true the battery screen is started
        // before finishing, so Up leads back to it.
        if (id == android.R.id.home) {
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_NavigationUp));
            if (isNotInternalLaunch()) {
                AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_BATTERY");
            }
            finish();
            return true;
        }
        if (id == R.id.menu_how_psm_works_desc) {
            showHowPsmWorksDialog();
            return true;
        }
        if (id == R.id.menu_adaptive_power_saving) {
            launchAction("com.samsung.android.sm.ACTION_ADAPTIVE_POWER_SAVING");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assigned on each resume; the event logs in onSwitchChanged and onOptionsItemSelected use
        // this value.
        screenId = getString(R.string.screenID_PowerSavingMode_Setting);
        SaLogger.insertScreenFlowLog(screenId);
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // A non-empty label for the current mode index makes the screen show that label as a toast
        // and close at once instead of showing settings.
        String label = viewModel.getModeLabel(viewModel.getModeIndex());
        if (!TextUtils.isEmpty(label)) {
            Toast.makeText(this, label, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes on stop only if the user turned power mode on here, it is still on, and
        // sub-option 4 is enabled (the fragment maps 4 to limit apps and home screen).
        if (switchOn && viewModel.isPowerModeOn() && viewModel.isSubOptionEnabled(4)) {
            Log.i(TAG, "psm is enable with limit app and home screen, we need finish ");
            finish();
        }
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked) {
        SemLog.d(TAG, "onSwitchChanged : " + isChecked);
        // The view model is told first; the two event logs then record the same state, once as
        // 1L/0L and once as "1"/"0".
        viewModel.controlPowerMode(isChecked);
        switchOn = isChecked;
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_PowerSavingMode_Switch_legacy), isChecked ? 1L : 0L);
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_PowerSavingMode_Switch_new), isChecked ? "1" : "0");
        if (isChecked) {
            // Only switching on is logged to the click stream, with the current battery percentage
            // cast to int as the value.
            ClickStreamLogger.logEventWithValue(getString(R.string.action_PSMDetails_PSM_ON), (int) BatteryIntentUtils.getBatteryPercentage(this));
        }
    }

    /**
     * The tag is the PowerModeSettingsFragment simple name even when the new variant is added, so
     * this lookup finds either one and a recreated activity does not add a second copy. When the
     * fragment already exists, an empty transaction is still committed.
     */
    public final void addSettingsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(PowerModeSettingsFragment.class.getSimpleName()) == null) {
            transaction.add(R.id.power_mode_settings_fragment_container,
                    DeviceFeatures.isSystemPropertySet("support.newPsm") ?
                            new NewPowerModeSettingsFragment() : new PowerModeSettingsFragment(),
                    PowerModeSettingsFragment.class.getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * HS60 refresh-rate support is checked first; otherwise sub-option 6 or 7 availability selects
     * the motion-smoothness wording. In both branches photo HDR support picks the super photo HDR
     * text. Example: no HS60, option 7 available, no HDR gives the plain motion smoothness text.
     */
    public final String getDescriptionText() {
        if(DisplayUtils.isMaxHs60RefreshRateSupported(this)) {
            if(DisplayUtils.isPhotoHdrSupported(this)) {
                return getString(R.string.power_saving_mode_description_with_motion_smoothness_super_photo_hdr_hs60);
            } else {
                return getString(R.string.power_saving_mode_description_with_motion_smoothness_hs60);
            }
        } else if (viewModel.isSubOptionAvailable(6) || viewModel.isSubOptionAvailable(7)) {
            if (DisplayUtils.isPhotoHdrSupported(this)) {
                return getString(R.string.power_saving_mode_description_with_motion_smoothness_super_photo_hdr);
            } else {
                return getString(R.string.power_saving_mode_description_with_motion_smoothness);
            }
        } else {
            return getString(R.string.power_saving_mode_description_without_motion_smoothness);
        }
    }

    /**
     * The request is acted on only when the intent targets the Welnetix activity alias by short class
     * name, carries the Welnetix action, and includes a powersave extra.
     */
    public final void handleWelnetixIntent(Intent requestIntent) {
        // A null intent, no component, a different alias or a different action all leave power
        // mode untouched.
        if (requestIntent == null) {
            return;
        }

        if (requestIntent.getComponent() == null) {
            SemLog.d(TAG, "handleWelnetix - Component null");
            return;
        }

        if (!"com.samsung.android.sm.battery.ui.mode.PowerModeSettingsWelnetixActivity".
                equals(requestIntent.getComponent().getShortClassName())) {
            SemLog.d(TAG, "handleWelnetix - Component name mismatch");
            return;
        }

        SemLog.d(TAG, "handleWelnetix - action:" + requestIntent.getAction());
        if ("com.samsung.android.sm.ACTION_POWER_SETTINGS_FROM_WELNETIX".
                equals(requestIntent.getAction()) && requestIntent.hasExtra("powersave")) {
            // hasExtra was already checked, so the boolean comes from the request; the action type
            // is passed as is and is null if absent. The activity intent is then replaced with an
            // empty one, so later getIntent() calls no longer see the powersave extra.
            viewModel.setPowerMode(requestIntent.getBooleanExtra(
                    "powersave", false),
                    requestIntent.getStringExtra("extra_power_mode_action_type"));

            // Remove the powersave extra from the request intent
            setIntent(new Intent());
        }
    }

    /**
     * A new dialog is built on each menu selection, and its message is computed at that point from
     * current display support.
     */
    public final void showHowPsmWorksDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.how_psm_works_dialog_title)
                .setMessage(getDescriptionText())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public final void launchAction(String action) {
        Intent intent = new Intent(action);
        // Limiting the intent to this package means only this app's activities can resolve the
        // action; if none does, startActivity throws ActivityNotFoundException.
        intent.setPackage(getPackageName());
        startActivity(intent);
    }
}
