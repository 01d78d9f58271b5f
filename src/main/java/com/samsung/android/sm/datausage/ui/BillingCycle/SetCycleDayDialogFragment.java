/*
 * Shows a dialog with a wrapping 1–31 number picker for choosing a billing-cycle day and passes
 * the chosen day to a CycleDayListener. showCycleDayDialog creates the fragment with the starting
 * day, records the anchor fragment and object through the base class, and shows it. onCreateDialog
 * builds the picker and scales its label, and onClick reports the picker's value. The dialog
 * dismisses itself on pause.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.picker.widget.SeslNumberPicker;

import com.samsung.android.sm_cn.R;

public class SetCycleDayDialogFragment extends WrapListenerDialogFragment implements
        DialogInterface.OnClickListener {

    public int cycleDay;
    public CycleDayListener listener;
    public SeslNumberPicker cycleDayPicker;

    /**
     * A public no-argument constructor, as the fragment framework needs when it recreates a
     * fragment; cycleDay and listener keep their default values then.
     */
    public SetCycleDayDialogFragment() {

    }

    public SetCycleDayDialogFragment(int start, CycleDayListener listener) {
        this.cycleDay = start;
        this.listener = listener;
    }

    /**
     * Show a dialog for setting the cycle date.
     */
    public static void showCycleDayDialog(AppCompatActivity activity, Fragment fragment, int day, Object object, CycleDayListener listener) {

        final SetCycleDayDialogFragment dialog = new SetCycleDayDialogFragment(day, listener);
        dialog.setAnchorFragment(fragment);
        dialog.setAnchorObject(object);
        dialog.show(activity.getSupportFragmentManager(), "DatePickDialog");
    }

    /**
     * Called from the picker's layout-change listener to move focus back to the picker's text
     * field after each layout pass; the bounds arguments are ignored.
     */
    private void restoreFocus(View v, int left, int top, int right,
                              int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        cycleDayPicker.getEditText().requestFocus();
    }

    /**
     * It does not check which: it reports the picker value for any click that reaches it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ends any edit in progress in the picker's text field before the value is read.
        cycleDayPicker.clearFocus();
        listener.onCycleDaySelected(cycleDayPicker.getValue());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_data_usage_cycle_editor, null, false);
        cycleDayPicker = view.findViewById(R.id.cycle_day);
        TextView cycleDayText = view.findViewById(R.id.text_cycle_day);
        float fontScale = context.getResources().getConfiguration().fontScale;
        // Converts the label's pixel size back to sp. For example, a 16sp label at font scale 1.5
        // gives 16, which is then set as 16 × 1.2 = 19.2 dip instead of 24.
        float fontSize = cycleDayText.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;
        // font scale is capped at 1.2
        cycleDayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize * ((fontScale > 1.2f) ? 1.2f : fontScale));
        // The positive button uses dismissHandler, and this fragment is registered as its click
        // listener.
        dismissHandler.setClickListener(this);

        cycleDayPicker.setMinValue(1);
        cycleDayPicker.setMaxValue(31);
        cycleDayPicker.setValue(cycleDay);
        // Wrapping lets the wheel scroll from 31 to 1 and back.
        cycleDayPicker.setWrapSelectorWheel(true);
        cycleDayPicker.addOnLayoutChangeListener((v, left, top, right,
                                                  bottom, oldLeft, oldTop, oldRight, oldBottom) -> restoreFocus(v, left, top, right,
                bottom, oldLeft, oldTop, oldRight, oldBottom));

        dialog = builder.setTitle(getString(R.string.data_usage_cycle_editor_title)).setView(view)
                .setPositiveButton(getString(R.string.data_usage_cycle_editor_positive),
                        dismissHandler).setNegativeButton(android.R.string.cancel, null).create();
        configureWindow();
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the fragment pauses.
        dismiss();
    }

    public interface CycleDayListener {
        void onCycleDaySelected(int cycleDay);
    }


}
