package com.samsung.android.sm.battery.ui.fastwirelesscharging;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.samsung.android.sm_cn.R;

import app.battery.BatterySettings;

/**
 * Fast wireless charging on/off: one switch bound to the system setting, kept in step with changes
 * made elsewhere (quick panel, advanced battery menu).
 */
public class FastWirelessFragment extends Fragment {
    private SwitchCompat fastWirelessSwitch;

    private final ContentObserver settingObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            updateSwitch();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        fastWirelessSwitch = new SwitchCompat(context);
        fastWirelessSwitch.setText(R.string.fast_wireless_charging);
        fastWirelessSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked != BatterySettings.isWirelessFastChargingEnabled(context)) {
                BatterySettings.setWirelessFastCharging(context, isChecked);
            }
        });
        root.addView(fastWirelessSwitch, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        requireContext().getContentResolver().registerContentObserver(
                BatterySettings.getWirelessFastChargingUri(), false, settingObserver);
        updateSwitch();
    }

    @Override
    public void onStop() {
        requireContext().getContentResolver().unregisterContentObserver(settingObserver);
        super.onStop();
    }

    private void updateSwitch() {
        if (fastWirelessSwitch != null && getContext() != null) {
            fastWirelessSwitch.setChecked(BatterySettings.isWirelessFastChargingEnabled(getContext()));
        }
    }
}
