/*
 * Shows and edits the auto-optimization settings held by an AutoOptRepository: a master switch
 * bar, a time row that opens a time picker, and a memory-cleanup row with its own switch. Each
 * user change is written to the repository and mirrored into the views, and each is logged as an
 * analytics event under screenId. onCreate must run with an attached activity before onCreateView,
 * because initViews reads the repository and formatTime needs the context. While the master switch
 * is off, setOptionsEnabled disables the option rows and dims their text.
 */
package com.samsung.android.sm.scheduled.optimize;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.autooptimization.AutoOptRepository;
import app.logging4.SaLogger;
import com.samsung.android.sm.common.dialog.SimpleTwTimepickerDialogFragment;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util6.DeviceFeatures;

import java.util.Calendar;

public class AutoOptimizationFragment extends Fragment implements SeslSwitchBar.OnSwitchChangeListener,
        View.OnClickListener, SimpleTwTimepickerDialogFragment.OnTimeSetListener {
    private final static String TAG = "AutoOptimizationFragment";


    public SeslSwitchBar switchBar;
    public SwitchCompat cleanupSwitch;
    public RoundedCornerLinearLayout timeLayout;
    public TextView timeTitle;
    public TextView timeContent;

    public String screenId;

    /**
     * Built in onCreate from the application context; every read and write of the stored settings
     * goes through it.
     */
    public AutoOptRepository settings;
    /**
     * The hosting activity captured in onCreate, used for strings and for the user's time format.
     */
    public Context context;
    public RoundedCornerRelativeLayout cleanupLayout;
    public TextView cleanupTitle;
    public TextView cleanupDesc;
    public RoundedCornerLinearLayout optionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context activity = getActivity();
        if (activity == null) {
            return;
        }
        context = activity;
        screenId = activity.getString(R.string.screenID_AutoOptimization);
        settings = new AutoOptRepository(context.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auto_opt_fragment, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both flags are re-read on every resume, so values changed while the screen was hidden
        // are shown when it returns.
        boolean enabled = settings.isEnabled();
        boolean memoryCleanupEnabled = settings.isMemoryCleanupEnabled();

        cleanupSwitch.setChecked(memoryCleanupEnabled);
        switchBar.setChecked(enabled);
        settings.setMemoryCleanup(memoryCleanupEnabled);

        // Reads the bar after setting it, so the option rows follow the stored enabled flag.
        setOptionsEnabled(switchBar.isChecked());
        SaLogger.insertScreenFlowLog(screenId);
        timeContent.setText(formatTime(settings.getNextAlarmTime()));
    }

    @Override
    public void onStop() {
        // Each time the screen stops, the next alarm time, formatted like the on-screen text, is
        // logged as the event value.
        Calendar calendar = settings.getNextAlarmTime();
        String time = android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_AutoOptimization_Time), time);
        super.onStop();
    }

    public final void initViews(View view) {
        // The stored flag is applied to the bar before the listener is registered at the end of
        // this block, so this initial setChecked does not reach onSwitchChanged.
        final boolean enabled = settings.isEnabled();
        switchBar = view.findViewById(R.id.auto_opt_switch_bar);
        switchBar.setSwitchBarText(R.string.switch_on, R.string.switch_off);
        switchBar.setEnabled(true);
        switchBar.setChecked(enabled);
        switchBar.show();
        switchBar.addOnSwitchChangeListener(this);


        cleanupSwitch = view.findViewById(R.id.auto_opt_advanced_option_cleanup_memory_switch);
        optionLayout = view.findViewById(R.id.auto_opt_option_layout);
        optionLayout.setRoundedCorners(15);


        timeLayout = view.findViewById(R.id.auto_opt_time_layout);
        timeLayout.setOnClickListener(this);
        timeTitle = view.findViewById(R.id.auto_opt_setting_time_title);
        timeContent = view.findViewById(R.id.auto_opt_settings_time_content);
        timeContent.setText(formatTime(settings.getNextAlarmTime()));

        cleanupLayout = view.findViewById(R.id.auto_opt_cleanup_layout);
        cleanupLayout.setOnClickListener(this);
        cleanupTitle = view.findViewById(R.id.auto_opt_advanced_option_cleanup_memory);
        cleanupDesc = view.findViewById(R.id.auto_opt_advanced_option_cleanup_memory_desc);

        TextView description = view.findViewById(R.id.auto_opt_description_text);
        TextView condition = view.findViewById(R.id.auto_opt_description_condition_text);

        // Both description texts switch to tablet strings when the screen.res.tablet property is
        // set.
        description.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                ? R.string.auto_opt_desc_tablet
                : R.string.auto_opt_desc);

        condition.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                ? R.string.auto_opt_desc_condition_tablet
                : R.string.auto_opt_desc_condition);
    }

    /**
     * Formats only the time of day, following the locale and the user's 12- or 24-hour setting;
     * for example 14:30 shows as 2:30 PM under a 12-hour setting and 14:30 under a 24-hour one.
     */
    public final String formatTime(Calendar calendar) {
        return android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchView, boolean isChecked) {
        switchBar.setChecked(isChecked);
        setOptionsEnabled(isChecked);
        settings.setEnabled(isChecked);
        // The switch event value is 1 for on and 0 for off.
        SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_AutoOptimization_Switch), isChecked ? 1L : 0L);
    }

    public final void setOptionsEnabled(boolean isChecked) {
        cleanupLayout.setEnabled(isChecked);
        cleanupSwitch.setEnabled(isChecked);

        timeLayout.setEnabled(isChecked);
        // Disabled rows are dimmed to 0.4 alpha rather than hidden, so they stay readable.
        timeContent.setAlpha(isChecked ? 1f : 0.4f);
        timeTitle.setAlpha(isChecked ? 1f : 0.4f);

        cleanupTitle.setAlpha(isChecked ? 1f : 0.4f);
        cleanupDesc.setAlpha(isChecked ? 1f : 0.4f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.auto_opt_time_layout) {
            SimpleTwTimepickerDialogFragment frag = new SimpleTwTimepickerDialogFragment();
            // The picker opens at the current next alarm time, and the chosen time comes back
            // through onTimeSet.
            frag.setTime(settings.getNextAlarmTime());
            frag.setOnTimeSetListener(this);
            frag.show(getFragmentManager(), null);
        } else if (v.getId() == R.id.auto_opt_cleanup_layout) {
            // The new value comes from the stored flag, not the switch: stored false becomes true,
            // is saved, and only then is the switch checked to match.
            boolean checked = !settings.isMemoryCleanupEnabled();
            settings.setMemoryCleanup(checked);
            cleanupSwitch.setChecked(checked);

            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_AutoOptimization_AdvancedSettings),
                    checked ? 1L : 0L);
            Log.d(TAG, "advanced_cleanup memory switch : " + checked);
        }
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        SemLog.d(TAG, "hour , min : " + hour + ", " + minute);
        // The picked time is stored first and the alarm is rebuilt with the current enabled flag;
        // the display re-reads the next alarm time only after both calls, so it shows the value
        // derived from the new hour and minute.
        settings.applyCustomTime(hour, minute);
        settings.updateAlarm(settings.isEnabled());
        timeContent.setText(formatTime(settings.getNextAlarmTime()));
    }
}
