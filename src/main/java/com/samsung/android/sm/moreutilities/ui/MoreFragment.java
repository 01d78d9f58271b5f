/*
 * Builds the More screen. It inflates the layout and fills up to four containers with entry
 * fragments in one child transaction, each chosen by system properties or a device check. Each
 * fragment is added only when no fragment with its class-name tag exists. Fragments restored after
 * recreation are reused instead of duplicated.
 */
package com.samsung.android.sm.moreutilities.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.context.AppContextHolder;

import com.samsung.android.sm_cn.R;

import app.util5.DeviceInfoUtils;

import app.util6.DeviceFeatures;

public class MoreFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    @NonNull
    public final View createContentView(LayoutInflater inflater, ViewGroup rootView) {
        View rtn = inflater.inflate(R.layout.more_fragment, rootView, false);
        // The child manager ties the entry fragments to this fragment's lifecycle and keeps their
        // tags separate from the activity's.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The app lock row is hidden when the remove property is set or the device counts as
        // special. Either one is enough.
        if (DeviceFeatures.isSystemPropertySet("remove.applock") ||
                DeviceInfoUtils.isSpecialDevice(AppContextHolder.getAppContext())) {
            rtn.findViewById(R.id.app_lock_entrance_container).setVisibility(View.GONE);
        } else {
            AppLockEntranceFragment appLockFragment =
                    (AppLockEntranceFragment) fm.findFragmentByTag(
                            AppLockEntranceFragment.class.getSimpleName());
            if (appLockFragment == null) {
                ft.replace(R.id.app_lock_entrance_container, new AppLockEntranceFragment(),
                        AppLockEntranceFragment.class.getSimpleName());
            }
        }

        // The privacy locking entry is always shown, with no property check.
        rtn.findViewById(R.id.privacy_lock_down_container).setVisibility(View.VISIBLE);
        PrivacyLockingEntranceFragment privacyLockingEntranceFragment =
                (PrivacyLockingEntranceFragment) fm.findFragmentByTag(
                        PrivacyLockingEntranceFragment.class.getSimpleName());
        if (privacyLockingEntranceFragment == null) {
            ft.replace(R.id.privacy_lock_down_container, new PrivacyLockingEntranceFragment(),
                    PrivacyLockingEntranceFragment.class.getSimpleName());
        }

        // Shown if either property is set. AppPerformanceSettingsFragment then removes whichever
        // switch lacks its own property.
        if (DeviceFeatures.isSystemPropertySet("support.dortabex0") ||
                DeviceFeatures.isSystemPropertySet("support.iaft")) {
            rtn.findViewById(R.id.app_performance_settings_container).setVisibility(View.VISIBLE);

            AppPerformanceSettingsFragment appPerformanceSettingsFragment =
                    (AppPerformanceSettingsFragment) fm.findFragmentByTag(
                            AppPerformanceSettingsFragment.class.getSimpleName());
            if (appPerformanceSettingsFragment == null) {
                ft.replace(R.id.app_performance_settings_container, new AppPerformanceSettingsFragment(),
                        AppPerformanceSettingsFragment.class.getSimpleName());
            }
        }

        // The lab container is shown and filled only when the app restore property is set.
        if (DeviceFeatures.isSystemPropertySet("support.appRestore")) {
            rtn.findViewById(R.id.lab_container).setVisibility(View.VISIBLE);
            LabFragment labFragment = (LabFragment) fm.findFragmentByTag(LabFragment.class.getSimpleName());
            if (labFragment == null) {
                ft.replace(R.id.lab_container, new LabFragment(),
                        LabFragment.class.getSimpleName());
            }
        }
        // A single commit covers all the replaces. If every fragment already exists, the
        // transaction is empty.
        ft.commit();
        return rtn;
    }
}
