/*
 * Limit variant of the data dialog: it supplies the layout and view ids to the base class, accepts
 * only positive values, and prefills the field and unit from the anchor tag text through
 * LimitDialogBuilder. A confirmed value goes to LimitListener.onLimitSet, every dismissal calls
 * onLimitCleared, and set, cancel and unit changes are logged under screenId.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;

public class SetLimitDataDialogFragment extends SetDataDialogFragment {
    public LimitListener limitListener;
    public String screenId;

    public SetLimitDataDialogFragment(LimitListener listener) {
        limitListener = listener;
    }

    /**
     * anchorTag carries the current value text, such as "5 GB", used to prefill the editor;
     * anchorOffset is handed to setTitle in createDialog.
     */
    public static void show(AppCompatActivity activity, Fragment anchorFragment, Preference preference, int anchorOffset,
            String anchorTag, LimitListener listener) {
        SetLimitDataDialogFragment dialog = new SetLimitDataDialogFragment(listener);
        dialog.setAnchorFragment(anchorFragment);
        dialog.setAnchorObject(preference);
        dialog.setAnchorOffset(anchorOffset);
        dialog.setAnchorTag(anchorTag);
        dialog.show(activity.getSupportFragmentManager(), "SetLimitDataDialogFragment");
    }

    /**
     * Both buttons go through dismissHandler, so the base onClick receives them and routes them to
     * onValueSet or onValueCancelled.
     */
    @Override
    public AlertDialog createDialog(View dialogView) {
        return new LimitDialogBuilder(context)
                .setValueText(getAnchorTag())
                .setTitle(getAnchorOffset())
                .setView(dialogView)
                .setPositiveButton(R.string.data_usage_cycle_editor_positive, dismissHandler)
                .setNegativeButton(android.R.string.cancel, dismissHandler)
                .create();
    }

    @Override
    public int getContainerId() {
        return R.id.bytes_container;
    }

    @Override
    public int getBytesId() {
        return R.id.bytes;
    }

    @Override
    public float getDefaultValue() {
        return 0f;
    }

    @Override
    public int getPaddingId() {
        return R.dimen.data_usage_plan_container_padding_top;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_data_usage_bytes_editor;
    }

    @Override
    public int getSpinnerId() {
        return R.id.size_spinner;
    }

    /**
     * Zero is rejected, so an empty or zero field keeps the positive button disabled, since the
     * default value is 0.
     */
    @Override
    public boolean isValueValid(float value) {
        return value > 0;
    }

    @Override
    public void onValueSet(String unit, float value) {
        limitListener.onLimitSet(unit, value);
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Plan_Limit_Dialog_Set));
    }

    @Override
    public void onValueCancelled() {
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Plan_Limit_Dialog_Cancel));
    }


    /**
     * Runs on every dismissal, including after a value has been set.
     */
    @Override
    public void onDialogDismissed() {
        limitListener.onLimitCleared();
    }

    /**
     * Logs "a" for gigabytes (position 0) and "b" for megabytes.
     */
    @Override
    public void onUnitChanged(int index) {
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Plan_LimitDialog_MB_GB), index == 0 ? "a" : "b");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before the base builds the dialog, so event logs raised from the spinner and buttons
        // carry the screen id.
        screenId = getString(R.string.screenID_DataUsage_DataUsagePlan);
        return super.onCreateDialog(savedInstanceState);
    }

    public interface LimitListener {
        void onLimitSet(String unit, float value);

        void onLimitCleared();
    }

    /**
     * Builder that prefills the editor and spinner from valueText when the view is attached, so
     * setValueText must be called before setView.
     */
    public static class LimitDialogBuilder extends AlertDialog.Builder {

        public String valueText = "", unitText = "";


        public LimitDialogBuilder setValueText(String text) {
            valueText = text;
            return this;
        }


        public LimitDialogBuilder(Context context) {
            super(context);
        }

        /**
         * A unit is chosen by suffix: "GB" only if unitText is still empty, which holds just on
         * the first call; otherwise "MB". The suffix is removed and the rest trimmed, so "2.5 GB"
         * fills "2.5" and selects position 0. Zero or unparseable text leaves the field empty.
         */
        @Override
        public AlertDialog.Builder setView(View view) {
            EditText et = view.findViewById(R.id.bytes);
            String delta = "";
            if (valueText.endsWith("GB") && unitText.isEmpty()) {
                delta = "GB";
                unitText = getContext().getString(R.string.gigabytes);
            } else {
                delta = "MB";
                unitText = getContext().getString(R.string.megabytes);
            }
            String value = "";
            value = valueText.replace(delta, "").trim();
            float mb = 0;
            try {
                mb = Float.parseFloat(value);
            } catch (Exception e) {
            }
            et.setText(mb != 0 ? value : "");

            Spinner spinner = view.findViewById(R.id.size_spinner);
            // Position 1 (megabytes) unless the chosen label is the gigabytes string.
            spinner.setSelection(!unitText.equals(getContext().getString(R.string.gigabytes)) ? 1 : 0);

            return super.setView(view);
        }


    }
}
