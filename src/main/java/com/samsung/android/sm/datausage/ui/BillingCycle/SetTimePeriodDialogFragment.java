/*
 * Lets the user pick a from time and a to time of day with one shared pair of hour and minute
 * pickers, switched by two radio buttons. The constructor splits two millisecond values from
 * DataPlanManager into hours and minutes. Changing the radio selection saves the pickers into the
 * side being left and loads the other side. The positive button saves the side on show and passes
 * all four values to PeriodListener.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.picker.widget.SeslNumberPicker;
import androidx.preference.Preference;

import com.samsung.android.sm_cn.R;

import app.context.AppContextHolder;
import app.datausage.plan.DataPlanManager;

public class SetTimePeriodDialogFragment extends WrapListenerDialogFragment
        implements DialogInterface.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public PeriodListener periodListener;
    public SeslNumberPicker hourPicker;
    public SeslNumberPicker minutePicker;
    public RadioButton fromRadioButton;
    public RadioButton toRadioButton;
    public int fromHour;
    public int fromMinute;
    public int toHour;
    public int toMinute;

    /**
     * Both values are treated as milliseconds since midnight: 81000000 gives hour 22 (81000000 /
     * 3600000, truncated) and minute 30 (remaining 1800000 / 60000).
     */
    public SetTimePeriodDialogFragment(int sub, PeriodListener listener) {
        DataPlanManager dataplanManager = DataPlanManager.getInstance(AppContextHolder.getAppContext());
        long timeInHours = dataplanManager.getOffPeakBytes(sub);
        fromHour = (int) (timeInHours / 3600000);
        fromMinute = (int) ((timeInHours % 3600000) / 60000);
        timeInHours = dataplanManager.getMiddleRealValue(sub);
        toHour = (int) (timeInHours / 3600000);
        toMinute = (int) ((timeInHours % 3600000) / 60000);
        periodListener = listener;
    }

    public static void show(AppCompatActivity activity, Fragment anchorFragment, int subscriptionId, Preference preference,
            PeriodListener listener) {
        SetTimePeriodDialogFragment fragment = new SetTimePeriodDialogFragment(subscriptionId, listener);
        fragment.setAnchorFragment(anchorFragment);
        fragment.setAnchorObject(preference);
        fragment.show(activity.getSupportFragmentManager(), "TimePickDialog");
    }

    /**
     * The pickers still hold the values of the side just left, so those are stored first and the
     * newly checked side's values are then loaded. Focus is cleared before reading, as in onClick.
     */
    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        minutePicker.clearFocus();
        hourPicker.clearFocus();
        if (radiogroup.getCheckedRadioButtonId() == fromRadioButton.getId()) {
            toHour = hourPicker.getValue();
            toMinute = minutePicker.getValue();

            hourPicker.setValue(fromHour);
            minutePicker.setValue(fromMinute);
        } else {
            fromHour = hourPicker.getValue();
            fromMinute = minutePicker.getValue();

            hourPicker.setValue(toHour);
            minutePicker.setValue(toMinute);
        }
    }

    /**
     * Refocuses the hour field after each layout change of the hour picker; the layout arguments
     * are not used.
     */
    private void focusHourInput(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        hourPicker.getEditText().requestFocus();
    }

    /**
     * Reached through dismissHandler, which only the positive button uses; the cancel button has
     * no listener and reports nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        minutePicker.clearFocus();
        hourPicker.clearFocus();
        if (fromRadioButton.isChecked()) {
            fromHour = hourPicker.getValue();
            fromMinute = minutePicker.getValue();
        } else if (toRadioButton.isChecked()) {
            toHour = hourPicker.getValue();
            toMinute = minutePicker.getValue();
        }
        periodListener.onPeriodSet(fromHour, fromMinute, toHour, toMinute);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Context context = getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater factory = LayoutInflater.from(context);
        final View timeEditView = factory.inflate(R.layout.dialog_data_usage_time_editor, null, false);
        fromRadioButton = timeEditView.findViewById(R.id.period_from);
        toRadioButton = timeEditView.findViewById(R.id.period_to);
        RadioGroup radioGroup = timeEditView.findViewById(R.id.period_group);
        hourPicker = timeEditView.findViewById(R.id.time_hour);
        minutePicker = timeEditView.findViewById(R.id.time_minute);
        // The from side is checked before the listener is attached, so this initial check does not
        // trigger a swap.
        fromRadioButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(fromHour);
        hourPicker.setWrapSelectorWheel(true);
        // The minute range holds only 0 and the picker is disabled, so minutes cannot be changed
        // here.
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(0);
        minutePicker.setValue(fromMinute);
        minutePicker.setWrapSelectorWheel(true);
        minutePicker.setEnabled(false);
        hourPicker.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> focusHourInput(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        dismissHandler.setClickListener(this);

        dialog = builder.setView(timeEditView)
                .setPositiveButton(getString(R.string.data_usage_cycle_editor_positive), dismissHandler)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        configureWindow();

        return dialog;
    }

    /**
     * Dismissing on pause drops any unsaved picker state.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    public interface PeriodListener {
        void onPeriodSet(int fromHour, int fromMinute, int toHour, int toMinute);
    }
}
