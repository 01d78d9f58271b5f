/*
 * Shows a switch bar for adaptive power saving that is kept in sync with
 * AIPowerSavingModeViewModel. While a blocking message is present, the switch bar refuses user
 * changes and shows a dialog instead. onCreate builds the view model and its observers before
 * onCreateView reads the saved state into the switch, so the view model must exist first. The view
 * model's disable data feeds dialogMessage, and its state data moves the switch. A user change is
 * either reverted with the dialog or saved and logged as 1 or 0.
 */
package com.samsung.android.sm.powermode.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm.powermode.viewmodel.AIPowerSavingModeViewModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.LogUtils;

import app.util6.DeviceFeatures;

import app.logging4.SaLogger;

public class AdaptivePowerSavingFragment extends Fragment implements SeslSwitchBar.OnSwitchChangeListener, SeslToggleSwitch.OnBeforeCheckedChangeListener {
    /**
     * Stored in onAttach and used to build the dialog and to read the event id string.
     */
    public Context context;

    /**
     * When non-empty, every user toggle is undone and this text is shown; null or empty lets
     * toggles through to saveApsSetting.
     */
    public String dialogMessage;
    public String screenId;
    public SeslSwitchBar switchBar;
    public AIPowerSavingModeViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        this.screenId = getString(R.string.screenID_Automation);
        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstances) {
        View rootView = layoutInflater.inflate(R.layout.adaptive_power_saving_fragment, viewGroup, false);
        initSwitchBar(rootView);
        return rootView;
    }

    public final void initSwitchBar(View rootView) {
        SemLog.d("AdvancedSettingsFragment", "initSwitchBar");
        SeslSwitchBar sBar = (SeslSwitchBar) rootView.findViewById(R.id.adaptive_power_saving_switch_bar);
        this.switchBar = sBar;
        sBar.setEnabled(true);
        // Reads viewModel, so setupViewModel in onCreate must already have run.
        this.switchBar.setChecked(this.viewModel.isAdaptiveEnabled());
        this.switchBar.show();
        this.switchBar.addOnSwitchChangeListener(this);
        this.switchBar.getSwitch().setOnBeforeCheckedChangeListener(this);
    }

    @Override
    public boolean onBeforeCheckedChanged(SeslToggleSwitch sts, boolean checked) {
        // Returns false for every change; any blocking happens afterwards in onSwitchChanged.
        return false;
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchView, boolean isChecked) {
        Log.d("AdvancedSettingsFragment", "onSwitchChanged isChecked:" + isChecked);
        // The switch has already moved by now, so blocking means showing the dialog and setting
        // the switch back to the opposite of isChecked.
        if (!TextUtils.isEmpty(this.dialogMessage)) {
            showLimitDialog();
            this.switchBar.setChecked(!isChecked);
            return;
        }
        saveApsSetting(isChecked);
        logSwitchEvent(this.context.getString(R.string.eventID_Automation_AdaptivePowerSaving), isChecked);
    }

    public final void setupViewModel() {
        AIPowerSavingModeViewModel viewModel = new ViewModelProvider(this).get(AIPowerSavingModeViewModel.class);
        this.viewModel = viewModel;
        // Only the pair's second element is used; it becomes the dialog message unless option 4
        // overrides it in updateDialogMessage.
        viewModel.getDisableData().observe(this, pair -> onDialogPairChanged((Pair) pair));
        this.viewModel.getStateData().observe(this, isChecked -> applySwitchState(isChecked));
        getLifecycle().addObserver(this.viewModel);
    }

    private void onDialogPairChanged(Pair pair) {
        updateDialogMessage((String) pair.second);
    }

    private void applySwitchState(Boolean isChecked) {
        SeslSwitchBar switchBar2 = this.switchBar;
        // State updates can arrive before onCreateView has created the switch bar, so a null bar
        // is skipped; initSwitchBar later reads the current value itself.
        if (switchBar2 != null) {
            switchBar2.setChecked(isChecked.booleanValue());
        }
    }

    public final void saveApsSetting(boolean isChecked) {
        this.viewModel.setAdaptiveEnabled(isChecked);
        LogUtils.logAsync("PowerModeSettingsActivity", "User changed the APS settings to " + isChecked, System.currentTimeMillis());
    }

    public final void logSwitchEvent(String eventID, boolean newValue) {
        // The logged value is 1 for on and 0 for off.
        SaLogger.insertEventLog(this.screenId, eventID, newValue ? 1L : 0L);
    }

    public final void showLimitDialog() {
        SemLog.d("AdvancedSettingsFragment", "showDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(this.dialogMessage).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public final void updateDialogMessage(String autoModeMessageForSAPowerSaving) {
        // Option 4 takes precedence: while it is on, the fixed message is used and the passed
        // message is ignored.
        boolean checked = this.viewModel.powerHelper.isOptionEnabled(4);
        SemLog.d("AdvancedSettingsFragment", "isLimitAppsAndHomeScreenChecked :" + checked);
        if (checked) {
            this.dialogMessage = getString(R.string.cannot_use_adaptive_power_saving_with_limit_apps_and_home_screen);
            // With the support.newPsm property set, the limit apps title inside that fixed message
            // is replaced by the max power saving title.
            if (DeviceFeatures.isSystemPropertySet("support.newPsm")) {
                this.dialogMessage = this.dialogMessage.replace(getString(R.string.limit_apps_and_home_screen), getString(R.string.max_power_saving_mode_title));
                return;
            }
            return;
        }
        // Otherwise the passed message is used, so a null or empty value clears the block.
        this.dialogMessage = autoModeMessageForSAPowerSaving;
    }
}
