package com.samsung.android.sm.routine.v3.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.samsung.android.sm.common.ui.SelectableItemView;
import com.samsung.android.sm_cn.R;

import app.battery.BatteryProtectUtils;

/**
 * Battery protection editor for a routine step: the same switch and mode list as the battery
 * protection screen, but the choice is only kept here until RoutineProtectionBatteryActivity
 * returns it. Modes: 1 maximum, 3 basic, 4 adaptive.
 */
public class RoutineBatteryProtectionFragment extends Fragment implements View.OnClickListener,
        SeslSwitchBar.OnSwitchChangeListener {
    public boolean enabled;
    public int mode = 3;
    public SeslSwitchBar switchBar;
    public SelectableItemView basicItem, adaptiveItem, maximumItem;

    /**
     * Mode 2 is shown and kept as maximum (1); 0 or an unknown code falls back to basic.
     */
    public void setInitialValues(boolean enabled, int mode) {
        this.enabled = enabled;
        this.mode = mode == 2 ? 1 : (mode == 1 || mode == 3 || mode == 4 ? mode : 3);
        updateViews();
    }

    public boolean isProtectionEnabled() {
        return enabled;
    }

    public int getProtectionMode() {
        return mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.battery_protection_fragment, container, false);
        switchBar = root.findViewById(R.id.switch_bar);
        basicItem = root.findViewById(R.id.basic_protection);
        adaptiveItem = root.findViewById(R.id.adaptive_protection);
        maximumItem = root.findViewById(R.id.maximum_protection);
        if (switchBar != null) {
            switchBar.addOnSwitchChangeListener(this);
        }
        for (SelectableItemView item : new SelectableItemView[]{basicItem, adaptiveItem, maximumItem}) {
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
        if (adaptiveItem != null && !BatteryProtectUtils.isGarraTixAvailable(requireContext())) {
            adaptiveItem.setVisibility(View.GONE);
        }
        View description = root.findViewById(R.id.empty_sleep_pattern_description);
        if (description != null) {
            description.setVisibility(View.GONE);
        }
        updateViews();
        return root;
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchView, boolean isChecked) {
        enabled = isChecked;
        updateViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.basic_protection) {
            mode = 3;
        } else if (id == R.id.adaptive_protection) {
            mode = 4;
        } else if (id == R.id.maximum_protection) {
            mode = 1;
        }
        updateViews();
    }

    private void updateViews() {
        if (switchBar == null) {
            return;
        }
        if (switchBar.isChecked() != enabled) {
            switchBar.setChecked(enabled);
        }
        setItem(basicItem, mode == 3);
        setItem(adaptiveItem, mode == 4);
        setItem(maximumItem, mode == 1);
    }

    private void setItem(SelectableItemView item, boolean checked) {
        if (item != null) {
            item.setChecked(checked);
            item.setEnabled(enabled);
        }
    }
}
