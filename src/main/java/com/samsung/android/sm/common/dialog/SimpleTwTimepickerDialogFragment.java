package com.samsung.android.sm.common.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Time picker dialog: opens at the given time (now when none is set) and passes the chosen hour
 * and minute to its listener.
 */
public class SimpleTwTimepickerDialogFragment extends AnchorDialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    private Calendar time;
    private OnTimeSetListener listener;

    public void setTime(Calendar time) {
        this.time = time;
    }

    public void setInitialTime(Calendar time) {
        setTime(time);
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar start = time != null ? time : Calendar.getInstance();
        return new TimePickerDialog(requireContext(), (view, hourOfDay, minute) -> {
            if (listener != null) {
                listener.onTimeSet(hourOfDay, minute);
            }
        }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireContext()));
    }
}
