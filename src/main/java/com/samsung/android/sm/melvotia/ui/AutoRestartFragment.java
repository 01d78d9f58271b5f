/*
 * Shows and edits two automatic restart options: a "when needed" switch stored through
 * MelvoTiaHelper, and a scheduled restart whose enabled flag, repeat days and time live in
 * AlraBexSettings. onAttach creates the settings objects, and onCreateView binds the views and
 * fills the summary. onStart and onResume load stored state into the switches. A content observer,
 * registered in onStart and removed in onStop, pulls outside changes back into the schedule
 * switch. User edits flow from clicks, the time picker and the repeat day buttons into the
 * settings store, then into the switch subtitles and the visibility of the schedule rows.
 */
package com.samsung.android.sm.melvotia.ui;

import melvotia.MelvoTiaHelper;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import app.reboot.AlraBexSettings;
import app.util5.SettingSearchUtils;

import com.samsung.android.sm.common.dialog.SimpleTwTimepickerDialogFragment;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.scheduled.reboot.autorestart.AlarmRepeatButton;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

/**
 * Acts as its own click listener for three views and as the time picker callback, so onClick and
 * onTimeSet are where user edits enter.
 */
public class AutoRestartFragment extends Fragment implements View.OnClickListener, SimpleTwTimepickerDialogFragment.OnTimeSetListener {
    public Context context;
    public LinearLayout daysContainer;
    public AlarmRepeatButton mAlarmRepeatButton;
    public AlraBexSettings restartSettings;
    public MelvoTiaHelper restartManager;
    public LinearLayout resetDayDivider;
    public LinearLayout resetTimeDivider;
    public String screenId;
    public RelativeLayout scheduleTimesLayout;
    public AutoResetSwitchBar scheduleSwitchBar;
    public TextView settingsTimeSecond;
    public TextView restartWarningText;
    public AutoResetSwitchBar resetSwitchBar;

    // Keeps the schedule switch in sync with the stored setting
    public final ContentObserver settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            boolean scheduleEnabled = AutoRestartFragment.this.restartSettings.isScheduleEnabled();
            // Read before any sync, so the checks below use the switch state as it was when the
            // change arrived.
            boolean switchChecked = AutoRestartFragment.this.scheduleSwitchBar.isSwitchChecked();
            if (scheduleEnabled != switchChecked) {
                AutoRestartFragment.this.scheduleSwitchBar.setSwitchChecked(scheduleEnabled);
            }
            // When the switch was off at that moment, the day buttons are cleared to show no days,
            // whatever days are stored.
            if (!switchChecked) {
                AutoRestartFragment.this.updateRepeatDays(0);
            }
        }
    };

    @Override
    public void onTimeSet(int hour, int minute) {
        applyTime(hour, minute);
    }

    /**
     * Called by the repeat button with the new day set. The view is updated first, then the store,
     * and the subtitle is rebuilt from the button's day text plus the stored time. Unchecking the
     * last day gives 0, which turns the whole schedule off through updateScheduleState.
     */
    private void onRepeatChanged(int days) {
        updateRepeatDays(days);
        this.restartSettings.setRepeatDays(days);
        this.scheduleSwitchBar.setSubTitle(this.mAlarmRepeatButton.getTextByCheckDay() + this.restartSettings.getTimeText());
        if (days == 0) {
            updateScheduleState(false);
        }
    }

    public final void bindDescriptionViews(View view) {
        TextView textView = (TextView) view.findViewById(R.id.auto_cleaner_summary_text);
        // Each text has a tablet and a phone variant, chosen by the same system property check.
        textView.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.auto_care_detail_description_tablet : R.string.auto_care_detail_description_phone);
        TextView warningText = (TextView) view.findViewById(R.id.auto_restart_waring);
        // Kept in a field because updateResetSwitch shows this warning only while the "when
        // needed" switch is on.
        this.restartWarningText = warningText;
        warningText.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.auto_care_warning_desc_tablet : R.string.auto_care_warning_desc_phone);
    }

    public final void resetAlarms() {
        // Cancels two notifications by their fixed ids each time the fragment is created.
        NotificationHelper.cancelNotification(this.context, 5000);
        NotificationHelper.cancelNotification(this.context, 5001);
    }

    /**
     * The sign of days picks the case. 0 unchecks every button, a positive value is applied as the
     * checked set, and a negative value resets the stored days and shows the reset result. Nothing
     * happens before bindViews has set the button.
     */
    public final void updateRepeatDays(int days) {
        AlarmRepeatButton alarmRepeatButton = this.mAlarmRepeatButton;
        if (alarmRepeatButton != null) {
            if (days == 0) {
                alarmRepeatButton.setAllRepeatBtn(false);
            } else if (days > 0) {
                alarmRepeatButton.setCheckDay(days);
            } else {
                this.restartSettings.resetRepeatDays();
                this.mAlarmRepeatButton.setCheckDay(this.restartSettings.getRepeatDays());
            }
        }
    }

    public final void handleSearchKey() {
        if (getActivity() != null) {
            // The key comes from the hosting activity's intent. An empty or unmatched key
            // highlights nothing, and each of the two known keys highlights its matching switch
            // bar.
            String searchKey = SettingSearchUtils.getSearchKey(getActivity().getIntent());
            SemLog.d("AutoResetFragment", "search key : " + searchKey);
            if (!TextUtils.isEmpty(searchKey)) {
                if (TextUtils.equals("key_restart_when_needed", searchKey)) {
                    SettingSearchUtils.highlightView(this.resetSwitchBar, SettingSearchUtils.buildHighlightArgs(new Bundle()));
                } else if (TextUtils.equals("key_restart_on_schedule", searchKey)) {
                    SettingSearchUtils.highlightView(this.scheduleSwitchBar, SettingSearchUtils.buildHighlightArgs(new Bundle()));
                }
            }
        }
    }

    /**
     * With the schedule off, only a fixed off text is returned. When it is on but the stored days
     * are 0 or less, the days are reset to a default, the buttons show that set, and the returned
     * default day is marked as repeating before the text is built.
     */
    public final String buildSummary(boolean scheduleEnabled) {
        if (!scheduleEnabled) {
            return DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? this.context.getString(R.string.auto_care_auto_restart_schedule_off_summary_tablet) : this.context.getString(R.string.auto_care_auto_restart_schedule_off_summary_phone);
        }
        if (this.restartSettings.getRepeatDays() <= 0) {
            int defaultDay = this.restartSettings.resetRepeatDays();
            this.mAlarmRepeatButton.setCheckDay(this.restartSettings.getRepeatDays());
            this.mAlarmRepeatButton.setRepeatDay(defaultDay, true);
        }
        updateRepeatDays(this.restartSettings.getRepeatDays());
        // The Unicode left-to-right mark between the day text and the time keeps the two parts in
        // order in right-to-left layouts.
        return this.mAlarmRepeatButton.getTextByCheckDay() + "\u200e" + this.restartSettings.getTimeText();
    }

    @Override
    public void onAttach(Context context) {
        // The context, settings and helper created here are used by onCreate and onCreateView,
        // which run later in the lifecycle.
        super.onAttach(context);
        this.screenId = getString(R.string.screenID_MelvoTia_AutoRestart);
        this.context = context;
        this.restartSettings = new AlraBexSettings(this.context);
        this.restartManager = new MelvoTiaHelper();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.auto_schedule_times) {
            // The picker opens anchored to the time row with the stored time preset. It reports
            // back through onTimeSet, which stores and shows the new time via applyTime.
            SimpleTwTimepickerDialogFragment timePicker = new SimpleTwTimepickerDialogFragment();
            timePicker.setAnchorView(view);
            timePicker.setTime(this.restartSettings.getTime());
            timePicker.setOnTimeSetListener(this);
            timePicker.show(getChildFragmentManager(), null);
        } else if (view.getId() == R.id.auto_reset_schedule_switch_bar) {
            // The switch is flipped first, so updateScheduleState and the event log both see the
            // new state, logged as 1 for on and 0 for off.
            this.scheduleSwitchBar.setSwitchChecked(!this.scheduleSwitchBar.isSwitchChecked());
            updateScheduleState(this.scheduleSwitchBar.isSwitchChecked());
            SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_MelvoTia_AutoRestart_OnSchedule), this.scheduleSwitchBar.isSwitchChecked() ? 1L : 0L);
        } else if (view.getId() == R.id.auto_reset_switch) {
            // Toggles the "when needed" switch and its warning, then stores the new state under
            // the same key that onStart reads.
            updateResetSwitch(!this.resetSwitchBar.isSwitchChecked());
            MelvoTiaHelper melvoTiaHelper = new MelvoTiaHelper();
            melvoTiaHelper.putBoolean(this.context, "key_restart_when_needed", this.resetSwitchBar.isSwitchChecked());
            // Toggling this switch either way also turns the MelvoTia feature on if it was off.
            // Nothing here turns it off.
            if (!melvoTiaHelper.isMelvoTiaEnabled(this.context)) {
                melvoTiaHelper.setMelvoTiaEnabled(this.context, true);
            }
            SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_MelvoTia_AutoRestart_WhenNeeded), this.resetSwitchBar.isSwitchChecked() ? 1L : 0L);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        resetAlarms();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.auto_restart_fragment, viewGroup, false);
        // This value is read before the views exist. bindViews must run first because
        // updateSummaryText uses the switch bar, time text and repeat button it assigns.
        // bindDescriptionViews sets the warning text that updateResetSwitch uses later.
        boolean scheduleEnabled = this.restartSettings.isScheduleEnabled();
        bindViews(rootView);
        bindDescriptionViews(rootView);
        updateSummaryText(scheduleEnabled);
        handleSearchKey();
        return rootView;
    }

    @Override
    public void onDestroy() {
        AlarmRepeatButton alarmRepeatButton = this.mAlarmRepeatButton;
        if (alarmRepeatButton != null) {
            // Releases the repeat button only if bindViews created it.
            alarmRepeatButton.release(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SemLog.i("AutoResetFragment", "onResume()");
        // The stored flag overrides any restored switch state. updateScheduleState also writes it
        // back, which can notify the observer.
        boolean scheduleEnabled = this.restartSettings.isScheduleEnabled();
        this.scheduleSwitchBar.setSwitchChecked(scheduleEnabled);
        updateScheduleState(scheduleEnabled);
        SaLogger.insertScreenFlowLog(this.screenId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Defaults to off when the key was never stored. This runs after onCreateView has bound
        // the views and before onResume.
        updateResetSwitch(this.restartManager.getBoolean(this.context, "key_restart_when_needed", false));
        registerSettingsObserver();
    }

    @Override
    public void onStop() {
        // Unregistering first stops the observer from reacting while the screen is stopped. The
        // current days and time status are then logged once per stop.
        unregisterSettingsObserver();
        SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_MelvoTia_AutoRestart_Days), this.restartSettings.getDaysStatus());
        SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_MelvoTia_AutoRestart_Time), this.restartSettings.getTimeStatus());
        super.onStop();
    }

    public final void setupRepeatListener() {
        this.mAlarmRepeatButton.setOnAlarmRepeatClickListener(this::onRepeatChanged);
    }

    public final void bindViews(View view) {
        ((RoundedCornerLinearLayout) view.findViewById(R.id.auto_reset_schedule_container)).setRoundedCorners(15);
        AutoResetSwitchBar autoResetSwitchBar = (AutoResetSwitchBar) view.findViewById(R.id.auto_reset_switch);
        this.resetSwitchBar = autoResetSwitchBar;
        autoResetSwitchBar.setSubTitle(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? this.context.getString(R.string.auto_care_switch_summary_tablet) : this.context.getString(R.string.auto_care_switch_summary_phone));
        this.resetSwitchBar.setOnClickListener(this);
        AutoResetSwitchBar scheduleBar = (AutoResetSwitchBar) view.findViewById(R.id.auto_reset_schedule_switch_bar);
        this.scheduleSwitchBar = scheduleBar;
        scheduleBar.setOnClickListener(this);
        this.scheduleSwitchBar.setHighlightSubTitle(true);
        this.daysContainer = (LinearLayout) view.findViewById(R.id.auto_schedule_days);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.auto_schedule_times);
        this.scheduleTimesLayout = relativeLayout;
        relativeLayout.setOnClickListener(this);
        this.settingsTimeSecond = (TextView) view.findViewById(R.id.auto_cleaner_settings_time_second);
        AlarmRepeatButton alarmRepeatButton = (AlarmRepeatButton) view.findViewById(R.id.custom_alarm_repeat_btn);
        this.mAlarmRepeatButton = alarmRepeatButton;
        // The repeat button builds its own layout before the listener is attached below.
        alarmRepeatButton.inflateLayout();
        this.resetTimeDivider = (LinearLayout) view.findViewById(R.id.auto_reset_time_divider);
        this.resetDayDivider = (LinearLayout) view.findViewById(R.id.auto_reset_day_divider);
        setupRepeatListener();
    }

    public final void registerSettingsObserver() {
        this.context.getContentResolver().registerContentObserver(this.restartSettings.getSettingsUri(), true, this.settingsObserver);
    }

    public void applyTime(int hour, int minute) {
        this.restartSettings.setTime(hour, minute);
        // Both the time row and the schedule subtitle are refreshed so they match the newly stored
        // time.
        this.settingsTimeSecond.setText(this.restartSettings.getTimeText());
        this.scheduleSwitchBar.setSubTitle(this.mAlarmRepeatButton.getTextByCheckDay() + this.restartSettings.getTimeText());
    }

    public final void updateScheduleViews(boolean enabled) {
        // The repeat buttons and the time row follow enabled. Both schedule rows are dimmed to 0.4
        // opacity when off, and they are visible only when the schedule is on and the user.owner
        // system property is set.
        this.mAlarmRepeatButton.setIsEnabled(enabled);
        this.scheduleTimesLayout.setEnabled(enabled);
        this.daysContainer.setAlpha(enabled ? 1.0f : 0.4f);
        this.scheduleTimesLayout.setAlpha(enabled ? 1.0f : 0.4f);
        boolean visible = enabled && DeviceFeatures.isSystemPropertySet("user.owner");
        LinearLayout linearLayout = this.daysContainer;
        RelativeLayout relativeLayout = this.scheduleTimesLayout;
        int visibility = 0;
        if (!visible) {
            visibility = 8;
        }
        relativeLayout.setVisibility(visibility);
        linearLayout.setVisibility(visibility);
    }

    public final void unregisterSettingsObserver() {
        try {
            // A failure to unregister is logged as a warning rather than thrown.
            this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
        } catch (Exception e) {
            Log.w("AutoResetFragment", "unregister failed", e);
        }
    }

    public final void updateResetSwitch(boolean checked) {
        // The warning is shown (0) while checked and removed from layout (8) otherwise. Only the
        // views change here; storing is left to the caller.
        this.restartWarningText.setVisibility(checked ? 0 : 8);
        this.resetSwitchBar.setSwitchChecked(checked);
    }

    public final void updateScheduleState(boolean enabled) {
        // The schedule switch shows only when the user.owner system property is set. The summary
        // is built before the flag is stored, and buildSummary may reset the stored repeat days
        // when enabling with none set.
        this.scheduleSwitchBar.setVisibility(DeviceFeatures.isSystemPropertySet("user.owner") ? 0 : 8);
        updateSummaryText(enabled);
        this.restartSettings.setScheduleEnabled(enabled);
        updateScheduleViews(enabled);
        updateDividers(enabled);
    }

    public final void updateDividers(boolean enabled) {
        // Same rule as updateScheduleViews: dividers show only when the schedule is on and the
        // user.owner property is set.
        boolean visible = enabled && DeviceFeatures.isSystemPropertySet("user.owner");
        this.resetDayDivider.setVisibility(visible ? 0 : 8);
        this.resetTimeDivider.setVisibility(visible ? 0 : 8);
    }

    public final void updateSummaryText(boolean enabled) {
        // The time text is refreshed only when enabled. When the schedule is off, it keeps its
        // last value.
        this.scheduleSwitchBar.setHighlightSubTitle(enabled);
        this.scheduleSwitchBar.setSubTitle(buildSummary(enabled));
        if (enabled) {
            this.settingsTimeSecond.setText(this.restartSettings.getTimeText());
        }
    }
}
