/*
 * Dialog offering battery limits from 30 to 90 percent in steps of 5. The number picker's values
 * are indices 0 to 12, each shown through a label string. Its starting index is derived from the
 * limit PririDexUtils returns. The OK and Cancel buttons go to PickerConfirmListener and
 * PickerCancelListener, each built with this fragment.
 */
package com.samsung.android.sm.priridex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.picker.widget.SeslNumberPicker;

import com.samsung.android.sm.common.util.DisplayUtils;
import com.samsung.android.sm.common.util.StorageAnimUtils;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class PririDexDetailPicker extends DialogFragment {
    Context context;
    int maxValue;
    int minValue;
    int step;
    SeslNumberPicker numberPicker;

    /**
     * Builds one label per step, (max - min) / step + 1 in total: 30, 90 and 5 give 13 labels.
     * Index i shows min + i * step, so index 4 shows 50. In right-to-left layouts each label
     * starts with a right-to-left mark.
     */
    private String[] createDisplayValues(int min, int max, int step) {
        int numberOfArray = ((max - min) / step) + 1;
        SemLog.d("PririDexDetailPicker", "numberOfArray : " + numberOfArray);
        String[] numbersCopy = new String[numberOfArray];
        for (int i = 0; i < numberOfArray; i++) {
            int value = (i * step) + min;
            String percent = context.getString(R.string.used_percentage,
                    StorageAnimUtils.formatNumber(value));
            if (DisplayUtils.isRtl(context)) {
                percent = "\u200f" + percent;
            }
            numbersCopy[i] = percent;
            SemLog.d("PririDexDetailPicker", "getArrayWithSteps" + value);
        }
        return numbersCopy;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        maxValue = 90;
        minValue = 30;
        step = 5;
        String[] numbers =
                createDisplayValues(minValue, maxValue, step);

        numberPicker = new SeslNumberPicker((getActivity()));
        numberPicker.setMinValue(0);
        // The top index is (90 - 30) / 5 = 12, matching the 13 labels. A stored limit of 60
        // selects (60 - 30) / 5 = 6. Integer division sends 62 to index 6 as well.
        numberPicker.setMaxValue((maxValue - minValue) / step);
        numberPicker.setValue((new PririDexUtils().getBatteryLimit(context) - minValue) / step);
        numberPicker.setDisplayedValues(numbers);
        // Blocking descendant focus and disabling the first child, cast to EditText, stop the
        // value from being typed, so only the wheel selects it.
        numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);
        EditText editText = (EditText) numberPicker.getChildAt(0);
        editText.setFocusable(false);
        editText.setEnabled(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.power_share_detail_picker_dialog_title);
        builder.setPositiveButton(R.string.ok, new PickerConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new PickerCancelListener(this));
        builder.setView(numberPicker);
        return builder.create();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override public void onStop() {
        super.onStop();
        SemLog.d("PririDexDetailPicker", "onStop");
        // Dismissing on stop, with state loss allowed, closes the dialog even though the host's
        // state may already be saved, where a plain dismiss would throw. The dialog does not come
        // back after the host returns.
        dismissAllowingStateLoss();
    }
}
