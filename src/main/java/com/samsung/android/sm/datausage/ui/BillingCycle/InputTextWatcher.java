/*
 * Parses the edited text as a float after every change and passes it to the owning dialog
 * fragment, which re-checks validity.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.text.Editable;
import android.text.TextWatcher;

public class InputTextWatcher implements TextWatcher {

    public final SetDataDialogFragment fragment;

    public InputTextWatcher(SetDataDialogFragment setDataDialogFragment) {
        this.fragment = setDataDialogFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        float parseFloat;
        String text = editable.toString();
        // Empty or non-numeric text, such as "" or "abc", makes parseFloat throw, so the
        // fragment's default value is checked instead.
        try {
            parseFloat = Float.parseFloat(text);
        } catch (Exception unused) {
            parseFloat = this.fragment.getDefaultValue();
        }
        this.fragment.updateValidity(parseFloat);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
