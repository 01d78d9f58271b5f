/*
 * Preference screen for night-time standby optimisation and related battery switches, driven by a
 * view model's settings state. onCreatePreferences loads the XML and observes the state;
 * onViewCreated finds and wires each preference, then calls loadState, and each delivered state
 * lands in applySettings, which stores it in settingsData and syncs switches, radios and the
 * period summary. Switch changes and radio clicks write back through view model setters and also
 * edit settingsData in place so later handlers see the choice at once. The every-day option opens
 * a time picker, while the at-sleep option may first require enabling a customization service or
 * confirming a dialog.
 */
package com.samsung.android.sm.sollatra.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.battery.AppPowerUtils;
import customization.CustomizationServiceHelper;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import settings.SollaTraSettingsState;
import app.util5.SettingSearchUtils;
import app.util5.TimeUtils;
import app.battery4.BeldaLorViewModel;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.DcSeslSwitchPreferenceScreen;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm.common.view.RadioButtonPreference;
import com.samsung.android.sm.scheduled.beldalor.data.CycleTimeData;
import com.samsung.android.sm.scheduled.beldalor.ui.CycleTimePickerDialogFragment;
import com.samsung.android.sm_cn.R;

public class SollaTraMoreSettingsFragment extends PreferenceFragmentCompat
    implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public PreferenceCategory nightCategory;
    public DcSeslSwitchPreferenceScreen nightScreenPref;
    public RadioButtonPreference everyDayPref;
    public RadioButtonPreference atSleepPref;
    public DcSwitchPreference adaptiveBatterySwitch;
    public DcSwitchPreference highBatterySwitch;
    // Preference that shows the extra description text
    public Preference moreTextPref;
    public PreferenceCategory moreDescCategory;
    public Context context;
    public BeldaLorViewModel viewModel;
    /**
     * Last state from the view model, edited in place by the handlers; most handlers dereference
     * it, so they expect a state to have arrived.
     */
    public SollaTraSettingsState settingsData;
    /**
     * Runs when the picker returns a period; it does nothing before both radio preferences and a
     * cycle time exist, and also when the period is unchanged and every-day mode is already
     * selected.
     */
    public CycleTimePickerDialogFragment.OnCycleTimeSelectedListener cycleTimeSelectedListener =
            new CycleTimePickerDialogFragment.OnCycleTimeSelectedListener() {
                @Override
                public void onTimeSelected(CycleTimeData time) {
                    if (everyDayPref != null && atSleepPref != null && settingsData.cycleTime != null) {
                        if (!settingsData.cycleTime.equals(time) || settingsData.atSleep) {
                            // An empty period is shortened so that it ends one minute before it starts
                            if (time.getStartHour() == time.getEndHour() && time.getStartMinute() == time.getEndMinute()) {
                                int endHour = time.getEndHour();
                                int endMin = time.getEndMinute();
                                // Borrows across the hour and midnight: 08:30 to 08:30 becomes
                                // 08:30 to 08:29, 08:00 to 08:00 becomes 08:00 to 07:59, and 00:00
                                // to 00:00 becomes 00:00 to 23:59.
                                if (endMin == 0) {
                                    if (endHour == 0) {
                                        endHour = 23;
                                    } else {
                                        --endHour;
                                    }
                                    endMin = 59;
                                } else {
                                    --endMin;
                                }

                                time.setEndHour(endHour);
                                time.setEndMinute(endMin);
                            }

                            // Picking a period always switches to every-day mode, writing wake
                            // hour 1 as the every-day radio click does; the at-sleep paths write
                            // 2.
                            settingsData.atSleep = false;
                            settingsData.cycleTime = time;
                            everyDayPref.setChecked(true);
                            atSleepPref.setChecked(false);
                            everyDayPref.setSummary(formatPeriod(time));
                            viewModel.setCycleTime(time);
                            viewModel.setWakeHour(1);
                        }
                    }
                }
            };
    /**
     * Screen name attached to each event log sent from this screen.
     */
    public String screenTitle;
    
    private void onEveryDayClicked(View view) {
        everyDayPref.setChecked(true);
        atSleepPref.setChecked(false);
        settingsData.atSleep = false;
        viewModel.setWakeHour(1);
    }


    private void onAtSleepClicked(View view) {
        handleAtSleepSelection();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        context = getContext();
        screenTitle = getString(R.string.screen_BackgroundManagerMoreSetting);
        // The view model is observed here, but applySettings writes to preferences that
        // onViewCreated looks up, which is why loadState is called only at the end of
        // onViewCreated.
        addPreferencesFromResource(R.xml.preference_sollatra_settings);
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(BeldaLorViewModel.class);
        viewModel.getState().observe(this, this::applySettings);
    }
    
    /**
     * Chooses the cross-day wording when the start is later than the end: 22:00 to 06:00 uses it,
     * 09:00 to 17:00 does not, and equal times count as same-day.
     */
    public final String formatPeriod(CycleTimeData cycleTime) {
        String startTime = TimeUtils.formatTimeOfDay(cycleTime.getStartHour(), cycleTime.getStartMinute());
        String endTime = TimeUtils.formatTimeOfDay(cycleTime.getEndHour(), cycleTime.getEndMinute());
        int resId;
        if (cycleTime.getStartHour() > cycleTime.getEndHour() || (cycleTime.getStartHour() == cycleTime.getEndHour()
                && cycleTime.getStartMinute() > cycleTime.getEndMinute())) {
            resId = R.string.time_period_cross_day;
        } else {
            resId = R.string.time_period;
        }
        return context.getString(resId, startTime, endTime);
    }
    
    /**
     * Animations are on in portrait and removed in landscape; any other orientation leaves the
     * animator as it is.
     */
    public final void updateItemAnimator() {
        RecyclerView lv = getListView();
        if (lv == null) return;

        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (lv.getItemAnimator() == null) {
                lv.setItemAnimator(new DefaultItemAnimator());
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lv.setItemAnimator(null);
        }
    }

    /**
     * Reattaches the listener to a picker the fragment manager restored after recreation, found
     * under the same tag showTimePicker uses.
     */
    public final void restoreTimePicker() {
        final CycleTimePickerDialogFragment fragment = (CycleTimePickerDialogFragment) getChildFragmentManager()
                .findFragmentByTag(CycleTimePickerDialogFragment.class.getName());
        if (fragment != null) {
            fragment.setCallback(cycleTimeSelectedListener);
        }
    }

    /**
     * Only the positive button acts, turning the customization service on; the at-sleep option
     * stays unchecked either way, so the user has to pick it again.
     */
    public final void showCustomizationDialog() {
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putInt("titleResId", R.string.customization_service_title);
        args.putInt("bodyResId", R.string.sleep_standby_opt_customization_service_dialog_description);
        args.putInt("positiveResId", R.string.customization_service_turn_on);
        args.putInt("negativeResId", R.string.cancel);
        dialog.setArguments(args);
        dialog.setActionListener(new SimpleDialogFragment.DialogActionListener() {
            @Override
            public void onPositiveClicked(int positiveResId, PkgUid pkgUid) {
                CustomizationServiceHelper.enable(context);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClicked(int negativeResId, PkgUid pkgUid) {

            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * At most one picker is shown: if one is already attached under its tag, nothing happens. The
     * new picker starts from the stored cycle time and is anchored to the list.
     */
    public final void showTimePicker() {
        final CycleTimePickerDialogFragment fragment = (CycleTimePickerDialogFragment) getChildFragmentManager()
                .findFragmentByTag(CycleTimePickerDialogFragment.class.getName());
        if (fragment == null) {
            final CycleTimePickerDialogFragment newFragment = new CycleTimePickerDialogFragment();
            newFragment.setCallback(cycleTimeSelectedListener);
            newFragment.copyCycleTimeData(settingsData.cycleTime);
            newFragment.setAnchor(getListView());
            newFragment.show(getChildFragmentManager(),CycleTimePickerDialogFragment.class.getName());
        }
    }

    public final void showConfirmDialog() {
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putString("bodystr", getString(R.string.sleep_standby_opt_dialog_description, formatPeriod(settingsData.cycleTime)));
        args.putInt("positiveResId", R.string.ok);
        args.putInt("negativeResId", R.string.cancel);
        dialog.setArguments(args);
        dialog.setActionListener(new SimpleDialogFragment.DialogActionListener() {
            @Override
            public void onPositiveClicked(int positiveResId, PkgUid pkgUid) {
                // Cleared so later at-sleep selections skip this dialog; accepting also turns
                // power saving off and writes wake hour 2 before checking the at-sleep radio.
                settingsData.needsConfirm = false;
                settingsData.atSleep = true;
                viewModel.setPowerSaving(false);
                viewModel.setWakeHour(2);
                atSleepPref.setChecked(true);
                everyDayPref.setChecked(false);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClicked(int negativeResId, PkgUid pkgUid) {
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Checks in order: with the customization service off, or with confirmation still needed, the
     * radio is unchecked and a dialog decides; otherwise at-sleep is selected unless it already
     * is, in which case nothing changes.
     */
    public final void handleAtSleepSelection() {
        if (CustomizationServiceHelper.isCustomizationOff(context)) {
            atSleepPref.setChecked(false);
            showCustomizationDialog();
        } else if (settingsData.needsConfirm) {
            atSleepPref.setChecked(false);
            showConfirmDialog();
        } else if (!settingsData.atSleep) {
            settingsData.atSleep = true;
            viewModel.setWakeHour(2);
            atSleepPref.setChecked(true);
            everyDayPref.setChecked(false);
        }
    }

    /**
     * Replaces the stored state and mirrors it on the UI; the every-day summary shows the stored
     * period even when at-sleep is selected.
     */
    public final void applySettings(SollaTraSettingsState settings) {
        settingsData = settings;
        nightScreenPref.setChecked(settingsData.notificationEnabled);
        updateRadioVisibility(settingsData.notificationEnabled);
        adaptiveBatterySwitch.setChecked(settingsData.adaptiveBattery);
        highBatterySwitch.setChecked(settingsData.highBatteryRestriction);
        everyDayPref.setSummary(formatPeriod(settingsData.cycleTime));
    }

    /**
     * The flag (the night switch value in both callers) shows or hides both radios and the
     * description category; the radio checks always follow settingsData.atSleep.
     */
    public final void updateRadioVisibility(boolean isRefresh) {
        everyDayPref.setVisible(isRefresh); // nightScreenPref=on, show RadioButton
        atSleepPref.setVisible(isRefresh);
        moreDescCategory.setVisible(isRefresh);
        everyDayPref.setChecked(!settingsData.atSleep);
        atSleepPref.setChecked(settingsData.atSleep);
    }

    /**
     * Each of the three switches forwards its new value to a view model setter and returns true so
     * the switch takes it; any other preference returns false and the change is rejected.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == nightScreenPref) {
            // The animator is set before the radios appear or disappear, so those rows animate
            // only in portrait.
            updateItemAnimator();
            boolean refresh = (Boolean) newValue;
            updateRadioVisibility(refresh);
            viewModel.setWeekendEnabled(refresh);
        } else if (preference == adaptiveBatterySwitch) {
            boolean value = (boolean) newValue;
            viewModel.setSleepEnabled((value));
            // Logs 1 for on and 0 for off.
            SaLogger.insertEventLog(screenTitle, getString(R.string.event_adaptive_battery), value ? 1L : 0L);
        } else if (preference == highBatterySwitch) {
            boolean value = (boolean) newValue;
            viewModel.setNotificationEnabled(value);
            SaLogger.insertEventLog(screenTitle, getString(R.string.event_high_battery_usage_restriction), value ? 1L : 0L);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only the every-day and night screen clicks are consumed; an at-sleep click is handled and
     * then still returns false.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == everyDayPref) {
            showTimePicker();
            return true;
        }
        if (preference == atSleepPref) {
            handleAtSleepSelection();
        }
        if (preference == nightScreenPref) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_SLEEP_STANDBY_HISTORY");
            intent.setPackage("com.samsung.android.sm_cn");
            // Logged value is 0 when at-sleep is selected and 1 otherwise.
            SaLogger.insertEventLog(screenTitle, context.getString(R.string.event_night_mode_optimize), settingsData.atSleep ? 0L : 1L);
            startActivity(intent);
            return true;
        }
        return false;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole night category is shown only when IBS is enabled.
        nightCategory = (PreferenceCategory) findPreference(getString(R.string.key_optimization_at_night_category));
        if (nightCategory != null ) {
            nightCategory.setVisible(AppPowerUtils.isIbsEnabled());
        }
        nightScreenPref = (DcSeslSwitchPreferenceScreen) findPreference(getString(R.string.key_optimization_at_night));
        if (nightScreenPref != null) {
            // Tablet and phone get different summary text, chosen by a system property.
            final String summary = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? context.getString(
                R.string.sleep_standby_opt_main_description_tablet) :
                context.getString(R.string.sleep_standby_opt_main_description_phone);
            nightScreenPref.setSummary(summary);
            nightScreenPref.setOnPreferenceChangeListener(this);
            nightScreenPref.setOnPreferenceClickListener(this);
        }

        everyDayPref = (RadioButtonPreference) findPreference(
            getString(R.string.key_optimization_every_day));
        if (everyDayPref != null) {
            // everyDayPref.seslSetSummaryColor(context.getColor(R.color.fix_now_good_bg_color_theme)): vendor-only Preference member, no AndroidX equivalent; dropped.
            everyDayPref.setDividerVisible(true);
            // Two listeners are set: the radio click listener only selects every-day, while the
            // preference click listener opens the time picker.
            everyDayPref.setClickListener(this::onEveryDayClicked);
            everyDayPref.setOnPreferenceClickListener(this);
        }
        atSleepPref = (RadioButtonPreference) findPreference(
            getString(R.string.key_optimization_at_sleep));
        if (atSleepPref != null) {
            atSleepPref.setSummary(context.getString(R.string.sleep_standby_opt_sub_adaptive_description));
            atSleepPref.setDividerVisible(false);
            atSleepPref.setClickListener(this::onAtSleepClicked);
            atSleepPref.setOnPreferenceClickListener(this);
        }

        adaptiveBatterySwitch= (DcSwitchPreference) findPreference(
            getString(R.string.key_adaptive_battery));
        if (adaptiveBatterySwitch != null) {
            int id = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.battery_adaptive_battery_summary_tablet :
                R.string.battery_adaptive_battery_summary;
            adaptiveBatterySwitch.setSummary(id);
            adaptiveBatterySwitch.setOnPreferenceChangeListener(this);
        }

        highBatterySwitch = (DcSwitchPreference) findPreference(
            getString(R.string.key_high_battery_usage_restriction));
        if (highBatterySwitch != null) {
            highBatterySwitch.setOnPreferenceChangeListener(this);
        }
        // When the launching intent carries a preference key, as read by SettingSearchUtils, the
        // list scrolls to that preference and marks it as the searched one; a key with no matching
        // preference is ignored.
        if (getActivity() != null && getActivity().getIntent() != null) {
            String keyFromSearch = SettingSearchUtils.takeFragmentArgIfExists(getActivity().getIntent(), getPreferenceScreen());

            if (keyFromSearch != null && !TextUtils.isEmpty(keyFromSearch)) {
                Preference p = findPreference(keyFromSearch);
                if (p != null) {
                    SettingSearchUtils
                        .scrollToPreference(getListView(), (PreferenceGroup.PreferencePositionCallback) getListView().getAdapter(), keyFromSearch);
                    SettingSearchUtils.markAsSearchedView(p.getExtras());
                }
            }
        }

        // The extra description is added in code as a bare preference whose layout differs between
        // tablet and phone.
        moreDescCategory = (PreferenceCategory) findPreference(
            context.getString(R.string.key_optimization_more_description));
        if (moreDescCategory != null) {
            moreTextPref = new Preference(getActivity());
            final int id = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.layout.sleep_standby_optimization_more_text_tablet_layout :
                R.layout.sleep_standby_optimization_more_text_layout;
            moreTextPref.setLayoutResource(id);
            moreDescCategory.addPreference(moreTextPref);
        }

        // Called only after every preference field is assigned; the picker listener is restored
        // only when the fragment is being recreated.
        viewModel.loadState();
        if (savedInstanceState != null) {
            restoreTimePicker();
        }
    }

}
