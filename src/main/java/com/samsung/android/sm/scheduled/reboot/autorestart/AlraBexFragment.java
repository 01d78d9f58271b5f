/*
 * Backs a settings screen for a scheduled automatic restart: a switch bar turns the feature on or
 * off, the times row opens a time picker, and a repeat-day button picks the days, with every read
 * and write going through the settings object created in onAttach. onAttach must run before
 * onCreateView, because view setup reads both the settings and the resources. onCreateView builds
 * the views and the summary text, then applies an optional on/off extra from the host activity's
 * intent. Between onStart and onStop a content observer on the settings URI keeps the switch in
 * step with changes made elsewhere. onStop removes the observer and logs the final days and time.
 */
package com.samsung.android.sm.scheduled.reboot.autorestart;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.samsung.android.sm.common.dialog.SimpleTwTimepickerDialogFragment;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.reboot.AlraBexSettings;

import app.util5.DeviceInfoUtils;
import app.util5.AccessibilityHelper;

import app.context.SecurityPrefs;

import app.util6.DeviceFeatures;

import app.logging4.SaLogger;

public class AlraBexFragment extends Fragment implements SeslSwitchBar.OnSwitchChangeListener,
                                                      View.OnClickListener,
                                                      SimpleTwTimepickerDialogFragment.OnTimeSetListener
{
    private static final String TAG = "AutoResetFragment";

    public Context context;
    public Resources resources;

    public SeslSwitchBar switchBar;
    public TextView timeSecondText;
    public LinearLayout daysLayout;
    public RelativeLayout timesLayout;
    public AlarmRepeatButton repeatButton;
    /**
     * Screen identifier passed to every SaLogger call; it is only set in onCreateView, so it is
     * null before then.
     */
    public String screenId;
    /**
     * Created in onAttach; the enabled flag, reboot time and repeat days are all read and written
     * through this object.
     */
    public AlraBexSettings settings;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        this.context = context;
        resources = context.getResources();
        settings = new AlraBexSettings(this.context);
    }

    @Override
    public void onClick(View v)
    {
        // The picker dialog needs a fragment manager to be shown, so clicks are ignored while
        // there is none.
        if (getFragmentManager() == null) return;

        int id = v.getId();
        // Only the times row is given this listener (in initViews), so it is the only id handled
        // here.
        if (id == R.id.auto_schedule_times)
        {
            SimpleTwTimepickerDialogFragment timepickerDialog = new SimpleTwTimepickerDialogFragment();
            // The picker opens at the stored reboot time, and the chosen value comes back through
            // onTimeSet because this fragment is the listener.
            timepickerDialog.setInitialTime(settings.getRebootTime());
            timepickerDialog.setOnTimeSetListener(this);
            timepickerDialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.auto_reset_manage_fragment, container, false);

        boolean isOn = settings.isAutoResetEnabled();
        switchBar = (SeslSwitchBar) view.findViewById(R.id.auto_reset_switch_bar);
        switchBar.setEnabled(true);
        switchBar.setSwitchBarText(R.string.switch_on, R.string.switch_off);
        switchBar.setChecked(isOn);
        switchBar.show();
        // The listener is added after setChecked, so the initial state does not reach
        // onSwitchChanged and is not written back or logged.
        switchBar.addOnSwitchChangeListener(this);

        screenId = resources.getString(R.string.screenID_AutoRestart);

        // Must run before refreshSummary, which uses timeSecondText and repeatButton assigned
        // here.
        initViews(view);
        initSummary(view);

        refreshSummary(isOn);

        handleAutoRestartIntent(getActivity().getIntent());

        return view;
    }

    @Override
    public void onDestroy()
    {
        repeatButton.release(true);
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        SemLog.i(TAG, "onResume()");

        // if any changes occur, update the summary
        boolean isOn = settings.isAutoResetEnabled();
        switchBar.setChecked(isOn);
        updateViewsEnabled(switchBar.isChecked());
        refreshSummary(isOn);

        SaLogger.insertScreenFlowLog(screenId);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        SecurityPrefs.getInstance(context).setAutoResetTimeUpdated(false);
        // Registered here and removed in onStop, so the observer only reacts while the fragment is
        // started.
        registerObserver();
    }

    @Override
    public void onStop()
    {
        unregisterObserver();

        SemLog.i(TAG, "onStop");

        // Log information (days, times)
        String day = settings.getDaysLogText();
        // Days and time are logged once per stop, recording the final choice rather than each
        // intermediate change.
        SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_AutoRestart_Days), day);
        String time = settings.getTimeLogText();
        SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_AutoRestart_Time), time);
        super.onStop();
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked)
    {
        setAutoRestartEnabled(isChecked);
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute)
    {
        setTime(hourOfDay, minute);
    }

    public void handleAutoRestartIntent(Intent intent)
    {
        if (intent != null && context != null)
        {
            // With no extra present, the default is the current stored state, so the same value is
            // written again and a switch event is still logged.
            boolean isOn = intent.getBooleanExtra(
                    "turn on off auto restart", settings.isAutoResetEnabled());
            setAutoRestartEnabled(isOn);
        }
    }

    public void setTime(int hour, int minute)
    {
        // Set AlraBex time
        settings.setTime(hour, minute);
        // The label is read back from the settings, so it shows the stored value rather than the
        // raw picker arguments.
        timeSecondText.setText(settings.getTimeText());
    }

    public final void updateViewsEnabled(boolean enabled)
    {
        // Only timesLayout gets setEnabled here; the day buttons are enabled or disabled through
        // the repeat button, while both rows are dimmed to 0.4 alpha when off.
        repeatButton.setIsEnabled(enabled);
        timesLayout.setEnabled(enabled);
        daysLayout.setAlpha(enabled ? 1f : .4f);
        timesLayout.setAlpha(enabled ? 1f : .4f);
    }

    public final void initViews(View view)
    {
        TextView tv = view.findViewById(R.id.auto_reset_subheader_text);
        tv.setText(R.string.subheader_title_schedule);
        AccessibilityHelper.setHeaderAccessibility(context, tv, tv.getText());

        RoundedCornerLinearLayout roundedCornerLinearLayout =
                view.findViewById(R.id.auto_reset_schedule_container);
        roundedCornerLinearLayout.setRoundedCorners(15);

        daysLayout = view.findViewById(R.id.auto_schedule_days);
        timesLayout = view.findViewById(R.id.auto_schedule_times);
        timesLayout.setOnClickListener(this);

        timeSecondText = view.findViewById(R.id.auto_cleaner_settings_time_second);

        repeatButton = view.findViewById(R.id.custom_alarm_repeat_btn);
        // The button's layout is inflated before the click listener is attached to it.
        repeatButton.inflateLayout();
        registerRepeatListener();
    }

    public final void initSummary(View view)
    {
        TextView topText = view.findViewById(R.id.auto_cleaner_summary_text);
        TextView subText = view.findViewById(R.id.auto_cleaner_summary_sub_text);

        StringBuilder topString = new StringBuilder();
        // The tablet system property selects the tablet wording for the first paragraph and,
        // further down, for the usage condition.
        topString.append(context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                                                   R.string.auto_cleaner_summary_tablet :
                                                   R.string.auto_cleaner_summary))
                 .append("\n\n")
                 .append(context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                                                   R.string.auto_cleaner_summary_sub_tablet :
                                                   R.string.auto_cleaner_summary_sub));
        topText.setText(topString.toString());

        StringBuilder subString = new StringBuilder();
        subString.append(context.getString(R.string.auto_cleaner_bullet))
                 .append(" ")
                 .append(context.getString(R.string.auto_cleaner_summary_condition_lcd))
                 .append("\n")
                 .append(context.getString(R.string.auto_cleaner_bullet))
                 .append(" ")
                 .append(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                                 context.getString(R.string.auto_cleaner_summary_condition_use_tablet) :
                                 context.getString(R.string.auto_cleaner_summary_condition_use))
                 .append("\n")
                 .append(context.getString(R.string.auto_cleaner_bullet))
                 .append(" ")
                 .append(context.getString(R.string.auto_cleaner_summary_condition_battery,
                                             Integer.valueOf(30)))
                 .append("\n")
                 .append(getSimConditionText());
        subText.setText(subString.toString());
    }

    public final String getSimConditionText()
    {
        // The SIM bullet carries its own trailing newline and is only added when
        // isEmbeddedSimDisabled returns true; otherwise an empty string adds nothing after the
        // battery line.
        return DeviceInfoUtils.isEmbeddedSimDisabled() ?
            context.getString(R.string.auto_cleaner_bullet) + " " +
                context.getString(R.string.auto_cleaner_summary_condition_sim) + "\n" : "";
    }

    public final void refreshSummary(boolean isAutoResetEnabled)
    {
        // The time label is refreshed even when the feature is off; the day handling below only
        // runs when it is on.
        timeSecondText.setText(settings.getTimeText());

        if (isAutoResetEnabled)
        {
            // No repeat days stored yet: initialize them and check the resulting day
            if (settings.getRepeatDays() <= 0)
            {
                int nextDay = settings.initRepeatDays();
                repeatButton.setCheckDay(settings.getRepeatDays());
                repeatButton.setRepeatDay(nextDay, true);
            }
            updateRepeatDays(settings.getRepeatDays());
        }
    }

    public final void setAutoRestartEnabled(boolean turnOn)
    {
        if (turnOn)
        {
            // Refreshing first makes sure repeat days exist, through the initialisation in
            // refreshSummary, before the feature is stored as on.
            refreshSummary(true);
        }
        // The switch is disabled while the setting, the check state and the row states are
        // updated, then enabled again.
        switchBar.setEnabled(false);
        settings.setAutoResetEnabled(turnOn);
        switchBar.setChecked(turnOn);
        updateViewsEnabled(turnOn);
        switchBar.setEnabled(true);

        // Logs 1 for on and 0 for off.
        SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_AutoRestart_Switch),
                turnOn ? 1L : 0L);
    }

    public final void updateRepeatDays(int repeat)
    {
        // Returns without effect if called before initViews has assigned the button.
        if (repeatButton == null)
        {
            return;
        }

        SemLog.d(TAG, "changeNotidaysByRepeatCheckDay() - mRepeatData" + repeat);

        // Three cases: 0 unchecks every day, a positive value is shown as the checked-day mask,
        // and a negative value makes the settings rebuild their days, which are then shown.
        if (repeat == 0)
        {
            repeatButton.setAllRepeatBtn(false);
        }
        else if (repeat > 0)
        {
            repeatButton.setCheckDay(repeat);
        }
        else
        {
            settings.initRepeatDays();
            repeatButton.setCheckDay(settings.getRepeatDays());
        }
    }

    public final void registerRepeatListener()
    {
        repeatButton.setOnAlarmRepeatClickListener((position)-> onRepeatChanged(position));
    }

    private void onRepeatChanged(int repeat)
    {
        SemLog.d(TAG, "Update alarmRepeat :" + repeat);
        updateRepeatDays(repeat);

        // The screen is updated before the value is stored; storing 0 then turns the feature off,
        // so clearing every day disables the restart.
        settings.setRepeatDays(repeat);

        if (repeat == 0)
        {
            setAutoRestartEnabled(false);
        }
    }

    public final void registerObserver()
    {
        context.getContentResolver().registerContentObserver(
                settings.getSettingsUri(), true, settingsObserver);
    }

    public final void unregisterObserver()
    {
        try
        {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
        }
        catch (Exception e)
        {
            Log.w(TAG, "unregister failed", e);
        }
    }

    /**
     * The handler uses the main looper, so onChange runs on the UI thread and may touch the views.
     */
    public ContentObserver settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper()))
    {
        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            boolean isAutoResetEnabled = settings.isAutoResetEnabled();
            boolean isSwitchBarChecked = switchBar.isChecked();

            SemLog.i(TAG, "onChanged::isAutoResetEnabled? " + isAutoResetEnabled
                    + ", isSwitchChecked : " + isSwitchBarChecked);

            // Brings the switch in line with the stored value when they differ.
            if (isAutoResetEnabled != isSwitchBarChecked)
            {
                switchBar.setChecked(isAutoResetEnabled);
            }
            // Tests the switch state captured before the sync above; for example, if the switch
            // was off and the setting is now on, the switch becomes checked and then every day
            // button is cleared.
            if (!isSwitchBarChecked)
            {
                updateRepeatDays(0);
            }
        }
    };
}
