/*
 * Collects a data amount in gigabytes or megabytes through an editable field and a unit spinner,
 * and leaves layout, view ids, the validity rule, dialog construction and the callbacks to
 * subclasses. onCreateDialog inflates the layout, finds the field and spinner, wires the spinner,
 * builds the dialog through createDialog and then attaches a text watcher. Every edit and every
 * unit switch ends in updateValidity, which shows or hides the invalid-value notice and enables or
 * disables the positive button. On the positive button, onClick normalises the text, multiplies
 * gigabyte input by 1024, caps it and hands the result to onValueSet.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm_cn.R;

import theme.AnimationSettings;

public abstract class SetDataDialogFragment extends WrapListenerDialogFragment
        implements DialogInterface.OnClickListener {
    private static final String TAG = "Dc.SetDataDialogFragment";
    public EditText bytesEditText;
    public LinearLayout bytesContainer;
    public Spinner spinner;
    public TextView invalidValueView;
    /**
     * Spinner position last applied to the field: 0 is gigabytes and 1 megabytes, following the
     * entry order built in setupUnitSpinner; a unit switch converts the text only when the new
     * position differs from this.
     */
    public int unitIndex;

    /**
     * Revalidates after every edit; text that does not parse, such as "" or ".", is validated as
     * the subclass default value instead.
     */
    private class ValueWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String valueStr = editable.toString();
            float value;
            try {
                value = Float.parseFloat(valueStr);
            } catch (Exception e) {
                value = getDefaultValue();
            }
            updateValidity(value);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


    public abstract int getLayoutId();

    public abstract int getBytesId();

    public abstract int getContainerId();

    public abstract int getPaddingId();

    public abstract int getSpinnerId();

    public abstract boolean isValueValid(float value);

    public abstract AlertDialog createDialog(View v);

    public abstract void onDialogDismissed();

    public abstract void onValueSet(String unit, float value);

    public abstract void onValueCancelled();

    public abstract float getDefaultValue();

    public abstract void onUnitChanged(int index);

    /**
     * Truncates to two decimal places instead of rounding: 0.25 gives "0.25", 1.0625 gives "1.06"
     * after padding the single digit, and 3.0 gives "3.0". Values of 10^10 or more collapse to ten
     * nines, which fits the ten-character limit on the field.
     */
    public final String formatValue(float value) {
        if (value >= 10000000000f) {
            return "9999999999";
        }
        long tempInteger = (long) value;
        int tempFloat = (int) ((value - tempInteger) * 100);
        String floatString = String.valueOf((tempFloat == 0) ? "0" : tempFloat);
        if (tempFloat == 0) {
            floatString = "0";
        } else {
            floatString = floatString.length() < 2 ? "0" + floatString : floatString;
        }
        return tempInteger + "." + floatString;
    }

    /**
     * The entry order fixes the meaning of positions used everywhere else: gigabytes first (0),
     * megabytes second (1).
     */
    public final void setupUnitSpinner(Spinner spinner) {
        String[] entries = {getResources().getString(R.string.gigabytes), getResources().getString(R.string.megabytes)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_layout, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Reported for every selection callback, including one that repeats the current
                // unit, before the early return below.
                onUnitChanged(position);

                // onCreateDialog seeds unitIndex from the spinner, so a callback for the position
                // already in effect leaves the text untouched.
                if (unitIndex == position) {
                    return;
                }
                unitIndex = position;
                if (bytesEditText == null) {
                    return;
                }
                String value = bytesEditText.getText().toString();
                Log.i(TAG, "bytesString: " + value + ", unit: " + position);
                float mb = 0;
                try {
                    mb = Float.parseFloat(value);
                } catch (Exception e) {
                    // Unparseable text is left as typed, and validity is not rechecked.
                    return;
                }
                // Switching to megabytes multiplies by 1024 only while the result stays at or
                // below 10^10 (input up to 9765625); otherwise the text is kept. Example: 2 in GB
                // becomes "2048.0", and 1536 in MB becomes "1.50" in GB.
                if (mb > 0) {
                    if (unitIndex == 1 && mb <= 10000000000f / 1024f) {
                        value = formatValue(mb * 1024f);
                        bytesEditText.setText(value);
                        // Puts the cursor at the end, capped at 10 to match the length filter on
                        // the field.
                        bytesEditText.setSelection(Math.min(value.length(), 10));

                        // Reparses so that validation sees the truncated value actually shown, not
                        // the unrounded product.
                        mb = Float.parseFloat(value);
                    } else if (unitIndex == 0) {
                        value = formatValue(mb / 1024f);
                        bytesEditText.setText(value);
                        bytesEditText.setSelection(Math.min(value.length(), 10));

                        mb = Float.parseFloat(value);
                    }
                }
                // Zero and negative values skip conversion but are still validated.
                updateValidity(mb);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public final boolean updateValidity(float value) {
        // A gigabyte value above this limit would need more than ten digits in megabytes
        boolean showInvalid = unitIndex == 0 && value > 10000000000f / 1024f;
        if (invalidValueView != null) {
            invalidValueView.setVisibility(showInvalid ? View.VISIBLE : View.GONE);
        }
        // -1 is DialogInterface.BUTTON_POSITIVE; the button can be null before the dialog has
        // created its buttons.
        Button button = dialog.getButton(-1);
        if (button != null) {
            button.setEnabled(isValueValid(value) && !showInvalid);
        }
        return showInvalid;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is the positive button and -2 the negative one; any other button, such as neutral,
        // does nothing here.
        if (-1 == i) {
            String cmp0 = "0";
            if (bytesEditText != null) {
                cmp0 = bytesEditText.getText().toString();
            }

            // Empty text and a lone "." both become "0", and a trailing dot is dropped, so "12."
            // parses as 12.
            if (cmp0.isEmpty()) {
                cmp0 = "0";
            }

            if (".".equals(cmp0)) {
                cmp0 = "0";
            }

            if (cmp0.endsWith(".")) {
                cmp0 = cmp0.substring(0, cmp0.length() - 1);
            }
            float bytes = Float.parseFloat(cmp0);
            // Gigabyte input is multiplied by 1024; for example "1.5" with GB selected passes 1536
            // and the label "1.5GB".
            if (spinner.getSelectedItemPosition() == 0) {
                bytes *= 1024;
            }
            // Caps the value at 100 * 1024^3 = 107374182400.
            if (bytes > 100 * 1024 * 1024 * 1024f) {
                bytes = 100 * 1024 * 1024 * 1024f;
            }

            // ArrayAdapter item ids equal positions, so id 0 is the gigabytes entry.
            onValueSet(cmp0 + (spinner.getSelectedItemId() == 0 ? "GB" : "MB"), bytes);

        } else if (-2 == i) {
            onValueCancelled();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (spinner != null && spinner.getVisibility() == View.VISIBLE) {
            // semDismissPopup(): vendor-only Spinner member; AOSP offers no public way to close the popup.
        }
    }

    /**
     * Order matters: the field and spinner are looked up before createDialog, which may prefill
     * them, and unitIndex is read afterwards so it matches any selection made there. The watcher
     * is added in a posted runnable and validates once right away, so the positive button starts
     * in the state that fits the prefilled text.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View bytesEditor = factory.inflate(getLayoutId(), null, false);
        spinner = bytesEditor.findViewById(getSpinnerId());
        bytesEditText = bytesEditor.findViewById(getBytesId());
        if (bytesEditText != null) {
            // Limits input to ten characters; formatValue and the cursor cap in the spinner
            // listener follow the same limit.
            bytesEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        bytesContainer = bytesEditor.findViewById(getContainerId());
        AnimationSettings.expandTouchArea(bytesContainer, bytesEditText, context.getResources().getDimensionPixelSize(getPaddingId()));

        // Button clicks reach onClick through dismissHandler.
        dismissHandler.setClickListener(this);
        setupUnitSpinner(spinner);
        dialog = createDialog(bytesEditor);
        invalidValueView = bytesEditor.findViewById(R.id.invalid_value);
        unitIndex = spinner.getSelectedItemPosition();
        configureWindow();
        bytesEditor.post(() -> addValueWatcher());

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The subclass hook runs before the base dismissal handling.
        Log.i(TAG, "onDismiss: ");
        onDialogDismissed();
        super.onDismiss(dialogInterface);
    }

    /**
     * Needs bytesEditText to be non-null. The manual afterTextChanged call applies the validity
     * rules to the text already present, before any edit.
     */
    private void addValueWatcher() {
        ValueWatcher mValueWatcher = new ValueWatcher();
        bytesEditText.addTextChangedListener(mValueWatcher);
        mValueWatcher.afterTextChanged(bytesEditText.getText());
    }

    /**
     * The dialog is dismissed whenever the fragment pauses, so it never outlives leaving the
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
