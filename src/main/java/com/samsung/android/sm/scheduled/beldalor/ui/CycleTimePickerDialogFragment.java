/*
 * Lets the user pick a start and an end time of day in one anchored dialog that shares a single
 * 24-hour SeslTimePicker between both ends. Clicking the start or end container sets pickerType.
 * Each time-changed callback N then writes the picked hour and minute into the matching half of
 * cycleTimeData and into that end's label. Callers must hand in data through copyCycleTimeData
 * before the dialog is created, because bindViews reads it, and on OK the edited copy goes to the
 * listener set with setCallback. The ignoreTimeChange flag is set while updatePickerTime hands
 * control to the picker and cleared in onInputFinished, and it blocks switching ends in the
 * meantime.
 */
package com.samsung.android.sm.scheduled.beldalor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm.scheduled.beldalor.data.CycleTimeData;
import com.samsung.android.sm_cn.R;

import app.util5.TimeUtils;

public class CycleTimePickerDialogFragment extends AnchorDialogFragment implements SeslTimePicker.c_2, View.OnClickListener, picker.TimePickerCallback {
    public SeslTimePicker timePicker;
    public LinearLayout startContainer;
    public LinearLayout endContainer;
    public TextView startTimeText;
    public TextView endTimeText;
    public OnCycleTimeSelectedListener selectedListener;
    public CycleTimeData cycleTimeData;
    /**
     * These two values are stored as tags on the start and end containers and compared with
     * pickerType; onClick reads them back through view.getTag().
     */
    public final int startType = 1;
    public final int endType = 2;
    /**
     * Defaults to startType in onCreate and survives recreation through the saved-state bundle.
     */
    public int pickerType; //current picker type
    public View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Set by updatePickerTime when the picker's c() check is false and cleared only by
     * onInputFinished; while it is true, onClick drops container clicks.
     */
    public boolean ignoreTimeChange;

    public interface OnCycleTimeSelectedListener {
        void onTimeSelected(CycleTimeData cycleData);
    }

    /**
     * Called as the picker's time-changed listener registered in bindViews, and the values go to
     * whichever end pickerType selects. For example, with pickerType 2 a change to 7:30 sets
     * endHour 7, endMinute 30 and the end label, and the start is left untouched. Apart from
     * copyCycleTimeData building the object, this is the only method that writes cycleTimeData
     * fields.
     */
    @Override
    public void N(SeslTimePicker seslTimePicker, int hour, int minute) {
        if (pickerType == startType) {
            cycleTimeData.setStartHour(hour);
            cycleTimeData.setStartMinute(minute);
            startTimeText.setText(TimeUtils.formatTimeOfDay(hour, minute));
        } else if (pickerType == endType) {
            cycleTimeData.setEndHour(hour);
            cycleTimeData.setEndMinute(minute);
            endTimeText.setText(TimeUtils.formatTimeOfDay(hour, minute));
        }
    }

    @Override
    public void onInputFinished() {
        ignoreTimeChange = false;
    }

    /**
     * The lambda is created once and kept so that unregisterLayoutListener removes the same
     * instance that was added; without an activity nothing is registered.
     */
    @Override
    public void registerLayoutListener() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (layoutChangeListener == null) {
            layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onDecorLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
        activity.getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Removal must use the stored reference, because a newly created lambda would not match the
     * registered one; clearing the field lets the next register build a fresh listener.
     */
    @Override
    public void unregisterLayoutListener() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        layoutChangeListener = null;
    }

    @Override
    public void onClick(View view) {
        if (ignoreTimeChange) {
            return;
        }

        // Typed digits are committed while pickerType still names the end being edited, so any
        // change this causes is recorded against that end; swapping the order would move the typed
        // value to the newly clicked end.
        commitTypedTime();
        // The tag is the Integer set in bindViews. The clicked container is selected and the other
        // one cleared, then the picker loads the stored time for that end.
        pickerType = (int) view.getTag();
        if (pickerType == startType) {
            view.setSelected(true);
            endContainer.setSelected(false);
            updatePickerTime(cycleTimeData.getStartHour(), cycleTimeData.getStartMinute(), true);
        } else if (pickerType == endType) {
            view.setSelected(true);
            startContainer.setSelected(false);
            updatePickerTime(cycleTimeData.getEndHour(), cycleTimeData.getEndMinute(), true);
        }
    }

    /**
     * Repositions only while the dialog is showing, keeping it next to the inherited anchor
     * whenever the activity window is laid out again.
     */
    private void onDecorLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (dialog != null && dialog.isShowing()) {
            updateDialogPosition(dialog, anchor);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start is the default end; after recreation both the end and the data come from the saved
        // bundle instead.
        pickerType = startType;
        if (savedInstanceState != null) {
            cycleTimeData = savedInstanceState.getParcelable("KEY_CYCLE_TIME_DATA");
            pickerType = savedInstanceState.getInt("KEY_TIME_PICKER_TYPE");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.cycle_time_picker_dialog_fragment, null, false);
        bindViews(dialogView);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.ok, this::onSaveClicked);
        builder.setNegativeButton(R.string.cancel, CycleTimePickerDialogFragment::onCancelClicked);
        dialog = builder.create();
        // Positioning against the anchor happens once here before showing, and
        // onDecorLayoutChanged repeats it on later layout changes.
        updateDialogPosition(dialog, anchor);
        if (dialog.getWindow() != null) {
            // ADJUST_RESIZE makes the dialog window shrink to fit above the soft keyboard when it
            // opens for typed input.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is dropped with the view, so after recreation the owner must call
        // setCallback again, or OK will only dismiss.
        selectedListener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_CYCLE_TIME_DATA", cycleTimeData);
        outState.putInt("KEY_TIME_PICKER_TYPE", pickerType);
    }

    /**
     * Requires a non-null cycleTimeData. Both labels show the stored times, and the picker starts
     * on the end chosen by pickerType; for example, pickerType 2 with an end of 23:15 loads 23:15.
     */
    public final void bindViews(View dialogView) {
        timePicker = dialogView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(Boolean.TRUE);
        timePicker.setOnTimeChangedListener(this);

        startContainer = dialogView.findViewById(R.id.start_container);
        startContainer.setTag(startType);
        startContainer.setOnClickListener(this);
        startContainer.setSelected(pickerType == startType);

        endContainer = dialogView.findViewById(R.id.end_container);
        endContainer.setTag(endType);
        endContainer.setOnClickListener(this);
        endContainer.setSelected(pickerType == endType);

        startTimeText = dialogView.findViewById(R.id.start_time);
        startTimeText.setText(TimeUtils.formatTimeOfDay(cycleTimeData.getStartHour(), cycleTimeData.getStartMinute()));

        endTimeText = dialogView.findViewById(R.id.end_time);
        endTimeText.setText(TimeUtils.formatTimeOfDay(cycleTimeData.getEndHour(), cycleTimeData.getEndMinute()));

        int hour = (pickerType == startType) ? cycleTimeData.getStartHour() : cycleTimeData.getEndHour();
        int minute = (pickerType == startType) ? cycleTimeData.getStartMinute() : cycleTimeData.getEndMinute();
        updatePickerTime(hour, minute, false);
    }

    /**
     * Only moves the picker, and the labels change later through N. The flag chooses the first
     * argument to d: 0 when true, as from onClick, and 283 when false, as from bindViews. Calls
     * made before bindViews do nothing, because timePicker is still null then.
     */
    public final void updatePickerTime(int hour, int minute, boolean useHapticFeedback) {
        if (timePicker != null) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
            if (!timePicker.c()) {
                ignoreTimeChange = true;
            }
            timePicker.d((useHapticFeedback ? 0 : 283), this);
        }
    }

    public void setCallback(OnCycleTimeSelectedListener cycleTimeSelectedListener) {
        this.selectedListener = cycleTimeSelectedListener;
    }

    /**
     * Copies field by field into a new object, so the dialog's edits change only the copy. The
     * caller's object stays as it was until the listener receives the copy on OK.
     */
    public void copyCycleTimeData(CycleTimeData cycleTimeData) {
        this.cycleTimeData = new CycleTimeData();
        this.cycleTimeData.setStartHour(cycleTimeData.getStartHour());
        this.cycleTimeData.setStartMinute(cycleTimeData.getStartMinute());
        this.cycleTimeData.setEndHour(cycleTimeData.getEndHour());
        this.cycleTimeData.setEndMinute(cycleTimeData.getEndMinute());
    }

    /**
     * Without a listener the typed text is not committed and nothing is reported; the dialog is
     * dismissed either way.
     */
    private void onSaveClicked(DialogInterface d, int i) {
        if (selectedListener != null) {
            commitTypedTime();
            selectedListener.onTimeSelected(cycleTimeData);
        }
        d.dismiss();
    }

    public static void onCancelClicked(DialogInterface d, int i) {
        d.dismiss();
    }

    /**
     * Acts only when the picker's c() check is true, the same check updatePickerTime uses for
     * ignoreTimeChange. Each field is applied only when its text is non-empty and differs from the
     * picker. For example, a typed minute of 45 against a picker minute of 40 calls setMinute(45),
     * while an empty hour field leaves the hour alone.
     */
    public final void commitTypedTime() {
        if (!timePicker.c()) {
            return;
        }

        EditText minuteEditText = timePicker.a(1);
        EditText hourEditText = timePicker.a(0);
        if (minuteEditText != null && !TextUtils.isEmpty(minuteEditText.getText())) {
            int spinnerMinute = timePicker.getMinute();
            int typedMinute = Integer.parseInt(minuteEditText.getText().toString());
            if (spinnerMinute != typedMinute) {
                timePicker.setMinute(typedMinute);
            }
        }

        if (hourEditText != null && !TextUtils.isEmpty(hourEditText.getText())) {
            int spinnerHour = timePicker.getHour();
            int typedHour = Integer.parseInt(hourEditText.getText().toString());
            if (spinnerHour != typedHour) {
                timePicker.setHour(typedHour);
            }
        }
    }
}
