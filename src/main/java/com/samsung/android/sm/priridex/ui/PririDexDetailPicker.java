/*
 * Shows a dialog with a number picker for the battery limit, from 30 to 90 percent in steps of 5.
 * Picker indexes 0 to 12 map to those percentages, and the labels are built to match. OK writes
 * the chosen percent through PririDexUtils; Cancel does nothing.
 */
package com.samsung.android.sm.priridex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.picker.widget.SeslNumberPicker;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.DarkModeUtils;
import app.util5.NumberFormatUtils;

import priridex.PririDexUtils;

public class PririDexDetailPicker extends DialogFragment {
    public Context pickerContext;
    public SeslNumberPicker numberPicker;

    public int percentStep;

    public int maxPercent;

    public int minPercent;

    /**
     * Builds one label per step, (maxVal - minVal) / step + 1 in all. For 30, 90 and 5 that gives
     * 13 labels, where index i holds 30 + 5 * i, so index 4 is 50.
     */
    public final String[] getArrayWithSteps(int minVal, int maxVal, int step) {
        int numberOfArray = (maxVal - minVal) / step + 1;
        SemLog.d("PririDexDetailPicker", "numberOfArray : " + numberOfArray);

        String[] values = new String[numberOfArray];
        for (int i = 0; i < numberOfArray; i++) {
            int value = minVal + i * step;
            String formattedText = pickerContext.getString(R.string.used_percentage, NumberFormatUtils.formatNumber(value));
            // The mark is added only for right-to-left layouts; other layouts keep the plain
            // label.
            if (DarkModeUtils.isRtl(pickerContext)) {
                // Right-to-left mark keeps the percentage ordered in RTL layouts
                formattedText = "\u200f" + formattedText;
            }
            values[i] = formattedText;
            SemLog.d("PririDexDetailPicker", "getArrayWithSteps" + value);
        }
        return values;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        pickerContext = getActivity();

        // These bounds and this step drive the label array, the picker range and both index
        // conversions, so they must change together.
        maxPercent = 90;
        minPercent = 30;
        percentStep = 5;

        String[] displayedValues = getArrayWithSteps(minPercent, maxPercent, percentStep);
        numberPicker = new SeslNumberPicker(getActivity());
        numberPicker.setMinValue(0);
        // Indexes run from 0 to (90 - 30) / 5 = 12, one per label.
        numberPicker.setMaxValue((maxPercent - minPercent) / percentStep);
        PririDexUtils battUtils = new PririDexUtils();
        // Converts the stored limit to an index: 70 gives (70 - 30) / 5 = 8. Integer division
        // rounds off-step values down, so 72 also shows 70.
        numberPicker.setValue((battUtils.getBatteryLimit(pickerContext) - minPercent) / percentStep);
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setDescendantFocusability(SeslNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);

        // The picker's first child is treated as its input field and disabled, so a value can only
        // be chosen by scrolling.
        EditText editText = (EditText) numberPicker.getChildAt(0);
        editText.setFocusable(false);
        editText.setEnabled(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.power_share_detail_picker_dialog_title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reverses the index mapping: index 8 gives 30 + 8 * 5 = 70.
                int selectedPercent = (minPercent + numberPicker.getValue() * percentStep);
                SemLog.d("PririDexDetailPicker", "onClick percent:" + selectedPercent);
                PririDexUtils tuBatteryLimitUtils = new PririDexUtils();
                tuBatteryLimitUtils.setBatteryLimit(pickerContext, selectedPercent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setView(numberPicker);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        SemLog.d("PririDexDetailPicker", "onStop");
        // The dialog is closed whenever it stops. Allowing state loss avoids a failure when this
        // runs after the state has been saved.
        dismissAllowingStateLoss();
    }
}
