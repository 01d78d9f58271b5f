package com.samsung.android.sm.appmanagement.ui;

import com.samsung.android.sm.moreutilities.ui.AppPerformanceSettingsFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util6.DeviceFeatures;

import com.samsung.android.sm_cn.R;

import app.util5.DeviceInfoUtils;
import app.context.AppContextHolder;

/**
 * A fragment that displays smart tips.
 * This fragment contains child fragments that display app operations, battery saving, app performance and safety tips.
 */
public class SmartTipsFragment extends Fragment {

    private static final String TAG = SmartTipsFragment.class.getSimpleName();
    private View rootView;
    private SmartTipsAppOperationFragment appOperationFragment;
    private SmartTipsBatterySavingFragment batterySavingFragment;
    private SmartTipsSafetyFragment safetyFragment;

    /**
     * Adds child fragments to this fragment in the given layout inflater and container.
     * This method checks if the fragments already exist, creates them if they don't, and adds them to the fragment manager.
     * This method also handles the visibility of the app performance settings container and safety fragment container.
     *
     * @param inflater  The layout inflater.
     * @param container The view group.
     */
    private void setupChildFragments(LayoutInflater inflater, ViewGroup container) {
        // rootView must exist before the visibility changes below.
        rootView = inflater.inflate(R.layout.smart_tips_fragment, container, false/*attachToRoot*/);
        FragmentManager fragmentManager = getChildFragmentManager();
        // A single transaction collects every addition and is committed once at the end.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Children are found by their simple class name as tag, so restored fragments are reused
        // instead of added twice.
        appOperationFragment = (SmartTipsAppOperationFragment) fragmentManager.findFragmentByTag(SmartTipsAppOperationFragment.class.getSimpleName());
        if (appOperationFragment == null) {
            appOperationFragment = new SmartTipsAppOperationFragment();
            fragmentTransaction.replace(R.id.app_operation_fragment_container, appOperationFragment, SmartTipsAppOperationFragment.class.getSimpleName());
        }

        // Add battery saving fragment if it doesn't exist in fragment manager
        batterySavingFragment = (SmartTipsBatterySavingFragment) fragmentManager.findFragmentByTag(SmartTipsBatterySavingFragment.class.getSimpleName());
        if (batterySavingFragment == null) {
            batterySavingFragment = new SmartTipsBatterySavingFragment();
            fragmentTransaction.replace(R.id.battery_saving_fragment_container, batterySavingFragment, SmartTipsBatterySavingFragment.class.getSimpleName());
        }

        // Add app performance settings fragment if it's supported and doesn't exist in fragment manager
        boolean isAppPerformanceSettingsSupported = DeviceFeatures.isSystemPropertySet("support.dortabex0") || DeviceFeatures.isSystemPropertySet("support.iaft");
        if (isAppPerformanceSettingsSupported) {
            rootView.findViewById(R.id.app_performance_settings_container).setVisibility(View.VISIBLE);
            Fragment appPerformanceSettingsFragment = fragmentManager.findFragmentByTag(AppPerformanceSettingsFragment.class.getSimpleName());
            if (appPerformanceSettingsFragment == null) {
                appPerformanceSettingsFragment = new AppPerformanceSettingsFragment();
                fragmentTransaction.replace(R.id.app_performance_settings_container, appPerformanceSettingsFragment, AppPerformanceSettingsFragment.class.getSimpleName());
            }
        }

        // Add safety fragment if AppLock feature is not removed and it's not a tablet
        boolean isAppLockRemoved = DeviceFeatures.isSystemPropertySet("remove.applock");
        // Checks the device type through the application context, not this fragment's.
        boolean isTablet = DeviceInfoUtils.isTabletDevice();
        // The safety card needs app lock present and a non-tablet device. Otherwise its container
        // is hidden.
        if (!isAppLockRemoved && !isTablet) {
            safetyFragment = (SmartTipsSafetyFragment) fragmentManager.findFragmentByTag(SmartTipsSafetyFragment.class.getSimpleName());
            if (safetyFragment == null) {
                safetyFragment = new SmartTipsSafetyFragment();
                fragmentTransaction.replace(R.id.safety_fragment_container, safetyFragment, SmartTipsSafetyFragment.class.getSimpleName());
            }
        } else {
            // Hide safety fragment container if AppLock feature is removed or it's a tablet
            rootView.findViewById(R.id.safety_fragment_container).setVisibility(View.GONE);
        }

        // Commit changes to the fragment manager
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupChildFragments assigns rootView, so it must run before the return.
        setupChildFragments(inflater, container);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
