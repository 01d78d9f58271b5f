/*
 * Main settings screen for battery protection, where a switch bar turns protection on or off and
 * three selectable items pick the mode. The modes are stored through BatteryProtectUtils as 3 for
 * basic, 4 for adaptive and 1 for maximum, and a stored 2 also reads as maximum. initViews
 * inflates the layout and wires the listeners. observeViewModel then follows the activity-scoped
 * BatteryProtectionViewModel, so outside state changes resync the switch and the selection. A
 * click writes the new mode, updates the checked items and clears the previous values through
 * saveProtectionValue. Adaptive may first require the customization service dialog.
 */
package com.samsung.android.sm.battery.ui.protection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.battery.BatteryProtectUtils;
import app.battery.ui2.BatteryProtectionViewModel;

import app.util6.DeviceFeatures;

import com.samsung.android.sm.common.ui.SelectableItemView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import customization.CustomizationServiceHelper;

/**
 * 베터리 보호모드 설정에 대한 메인화면.
 */
public class BatteryProtectionFragment extends Fragment implements View.OnClickListener, SeslSwitchBar.OnSwitchChangeListener {
    private static final String TAG = "DC.BatteryProtectionFragment";
    public View rootView;
    public TextView emptySleepDescription;
    public SeslSwitchBar switchBar;
    public String screenId;
    public SelectableItemView basicItem, adaptiveItem, maximumItem;
    /**
     * This is set in onAttach and used for every BatteryProtectUtils call, so the fragment must be
     * attached before its views are built.
     */
    public Context context;

    public BatteryProtectionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenId = getString(R.string.screenID_BatteryProtection);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must exist before observing, because the observer callback touches switchBar and
        // the items.
        initViews(container);
        observeViewModel();
        return rootView;
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchView, boolean isChecked) {
        SemLog.d(TAG, "onSwitchChanged : " + isChecked);
        // Only user toggles reach here, because onServiceStateChanged detaches this listener while
        // it sets the switch itself.
        BatteryProtectUtils.setGarraTixEnabled(context, isChecked, screenId);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        int currentValue = BatteryProtectUtils.getGarraTixMode(context);
        SemLog.d(TAG, "onClick, currentValue : " + currentValue);

        // Each branch runs only when the tapped item differs from the stored mode, so tapping the
        // current mode does nothing. For example, with 2 stored, a tap on maximum matches no
        // branch, since 2 already counts as maximum.
        if (viewId == R.id.adaptive_protection && currentValue != 4) {
            // If the customization service must be activated, the mode is left unchanged and only
            // the activation dialog is shown.
            if (CustomizationServiceHelper.isActivationNeeded(context)) {
                showCustomizationDialog();
            } else {
                // The explanation dialog is shown before the mode is written, but the change is
                // applied whether or not it appears.
                if (BatteryProtectUtils.isAdaptivePopupNeeded(context)) {
                    showAdaptiveDialog();
                }
                BatteryProtectUtils.setEnabledGarraTix(context,
                        4, screenId);
                selectAdaptive();
                saveProtectionValue();
            }
        } else if (viewId == R.id.basic_protection && currentValue != 3) {
            BatteryProtectUtils.setEnabledGarraTix(context, 3, screenId);
            selectBasic();
            saveProtectionValue();
        } else if (viewId == R.id.maximum_protection && currentValue != 1
                && currentValue != 2) {
            BatteryProtectUtils.setEnabledGarraTix(context, 1, screenId);
            selectMaximum();
            saveProtectionValue();
        }
    }

    public final void showCustomizationDialog() {
        BatteryCustomizationServiceDialog dialog = BatteryCustomizationServiceDialog.newInstance();
        dialog.setAnchorFragment(this);
        dialog.show(getParentFragmentManager(), BatteryCustomizationServiceDialog.class.getName());
    }

    public final void selectAdaptive() {
        basicItem.setChecked(false);
        adaptiveItem.setChecked(true);
        maximumItem.setChecked(false);
        emptySleepDescription.setVisibility(View.VISIBLE);
    }

    public final void selectBasic() {
        basicItem.setChecked(true);
        adaptiveItem.setChecked(false);
        maximumItem.setChecked(false);
        emptySleepDescription.setVisibility(View.GONE);
    }

    public final void selectMaximum() {
        basicItem.setChecked(false);
        adaptiveItem.setChecked(false);
        maximumItem.setChecked(true);
        emptySleepDescription.setVisibility(View.GONE);
    }

    /**
     * Clears the stored previous mode and the previous Ltc value, then reports the change with
     * this screen's ID.
     */
    public final void saveProtectionValue() {
        BatteryProtectUtils.clearPrevGarraTix(context);
        BatteryProtectUtils.clearPrevLtc(context);
        BatteryProtectUtils.notifyGarraTixChanged(context, screenId);
    }

    public final void showAdaptiveDialog() {
        DescribeAdaptiveProtectionDialog adaptiveProtectionDialog = DescribeAdaptiveProtectionDialog.newInstance();
        adaptiveProtectionDialog.setAnchorFragment(this);
        adaptiveProtectionDialog.show(getParentFragmentManager(), DescribeAdaptiveProtectionDialog.class.getName());
    }

    public final void observeViewModel() {
        BatteryProtectionViewModel viewModel = new ViewModelProvider(requireActivity())
                .get(BatteryProtectionViewModel.class);
        // The observer is tied to the view lifecycle, so callbacks stop when the view is destroyed
        // and start again with a new view.
        viewModel.getProtectionState().observe(getViewLifecycleOwner(), isEnabled -> onServiceStateChanged((Boolean) isEnabled));
    }

    public final void onServiceStateChanged(boolean isEnabled) {
        // The listener is removed around setChecked, so syncing from the model does not call
        // onSwitchChanged and write the setting back.
        if (switchBar != null && switchBar.isChecked() != isEnabled) {
            switchBar.removeOnSwitchChangeListener(this);
            switchBar.setChecked(isEnabled);
            switchBar.addOnSwitchChangeListener(this);
        }

        // While protection is off, the items show the previous mode saved by BatteryProtectUtils,
        // so the last choice stays visible but disabled. Any value other than 1 to 4 leaves the
        // checked items untouched.
        int currentValue = isEnabled ? BatteryProtectUtils.getGarraTixMode(context) :
                BatteryProtectUtils.getPrevGarraTix(context);

        switch (currentValue) {
            case 1:
            case 2:
                selectMaximum();
                break;
            case 3:
                selectBasic();
                break;
            case 4:
                selectAdaptive();
                break;
        }
        // This runs after the selection, so a disabled state hides the adaptive description even
        // when selectAdaptive has just shown it.
        setItemsEnabled(isEnabled);
    }

    public final void setItemsEnabled(boolean enabled) {
        basicItem.setEnabled(enabled);
        adaptiveItem.setEnabled(enabled);
        maximumItem.setEnabled(enabled);
        if (!enabled) {
            emptySleepDescription.setVisibility(View.GONE);
        }
    }

    public final void initViews(ViewGroup container) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.battery_protection_fragment, container, false);
        switchBar = rootView.findViewById(R.id.switch_bar);
        if (switchBar != null) {
            // The initial state comes straight from BatteryProtectUtils, and the observed view
            // model may correct it later.
            switchBar.setChecked(BatteryProtectUtils.isGarraTixActive(context));
            switchBar.addOnSwitchChangeListener(this);
        }

        basicItem = rootView.findViewById(R.id.basic_protection);
        adaptiveItem = rootView.findViewById(R.id.adaptive_protection);
        maximumItem = rootView.findViewById(R.id.maximum_protection);
        emptySleepDescription = rootView.findViewById(R.id.empty_sleep_pattern_description);

        if (basicItem != null) {
            basicItem.setOnClickListener(this);
        }

        if (adaptiveItem != null) {
            // When GarraTix is unavailable, the adaptive item is hidden and gets no click
            // listener.
            if (BatteryProtectUtils.isGarraTixAvailable(context)) {
                adaptiveItem.setVisibility(View.VISIBLE);
                adaptiveItem.setOnClickListener(this);
            } else {
                adaptiveItem.setVisibility(View.GONE);
            }
        }

        if (maximumItem != null) {
            maximumItem.setOnClickListener(this);
        }
        updateDescriptions();
    }

    public final void updateDescriptions() {
        // Tablets get a different adaptive summary. The basic summary is formatted with the
        // recharge level and the maximum summary with the threshold.
        boolean isTablet = DeviceFeatures.isSystemPropertySet("screen.res.tablet");
        int threshold = BatteryProtectUtils.getThreshold(context);
        if (basicItem != null) {
            basicItem.setSummary(context.getString(R.string.battery_protection_basic_description,
                    BatteryProtectUtils.getRechargeLevel(context)));
        }

        if (adaptiveItem != null) {
            adaptiveItem.setSummary(isTablet ?
                    context.getString(R.string.battery_protection_adaptive_description_tablet)
                    : context.getString(R.string.battery_protection_adaptive_description));
        }

        if (maximumItem != null) {
            maximumItem.setSummary(
                    context.getString(R.string.battery_protection_maximum_description, threshold));
        }
    }
}
