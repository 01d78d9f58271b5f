/*
 * A dialog activity that asks On or Off for battery protection in a routine and returns the choice
 * as a v3 "toggle_value" boolean. onCreate inflates a view with a description and a radio group of
 * two RoutineBatteryItemView rows, preselecting from the intent's "toggle_value" (true by
 * default), and shows it in an AlertDialog. Row taps update checkedIndex and redraw the check
 * marks. Done converts index 0 to true and 1 to false and sends it, while Cancel, back or an
 * outside touch finish without sending.
 */
package com.samsung.android.sm.routine.v3.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sdk.routines.v3.data.ConfigurationResult;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.base.DialogAppCompatActivity;
import routine.RoutineBatteryItemView;

public class RoutineProtectionBatteryDialog extends DialogAppCompatActivity {
    private static final String TAG = "RoutineProtectionBatteryActivity";

    public View contentView;
    public RadioGroup radioGroup;
    /**
     * Index 0 means on and 1 means off. Done reads this field, not the rows' checked state.
     */
    public int checkedIndex;

    /**
     * Each row's own click listener records the index and then sets the check mark on only that
     * row via updateRadioChecks.
     */
    private void onRadioSelected(int position, View view) {
        checkedIndex = position;
        updateRadioChecks(position);
    }

    private void onDoneClicked(final DialogInterface dialog, int buttonId) {
        int position = checkedIndex;
        SemLog.d(TAG, "onClick, position : " + position);
        sendToggleResult2(position);
        finish();
    }

    private void onNegativeClicked(final DialogInterface dialog, int buttonId) {
        finish();
    }

    private void onDialogCancelled(final DialogInterface dialog) {
        finish();
    }

    public final void setupRadioItems() {
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.on));
        itemList.add(getString(R.string.off));

        boolean prevParam = true;
        if (getIntent() != null) {
            prevParam = getIntent().getBooleanExtra("toggle_value", true);
        }
        // index 0 is "on", index 1 is "off"
        checkedIndex = prevParam ? 0 : 1;

        SemLog.d(TAG, "prevParam : " + prevParam + ", mDialogCheckedItem : " +  checkedIndex);

        // If the layout has no radio group, no rows are added, but checkedIndex is still set, so
        // Done sends the intent's original value.
        if (radioGroup != null) {
            for (int i = 0; i < itemList.size(); i++) {
                RoutineBatteryItemView item = new RoutineBatteryItemView(this);
                final int position = i;
                item.setRadioText(itemList.get(i));
                item.setOnClickListener(view -> onRadioSelected(position, view));

                radioGroup.addView(item, i);
                // Only the row matching checkedIndex starts checked; with "toggle_value" false,
                // that is row 1, "off".
                if (i == checkedIndex) {
                    item.setChecked(true);
                }
            }
        }
    }

    public final void showDialog() {
        String title = getResources().getString(R.string.protect_battery);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setView(contentView)
                .setPositiveButton(R.string.sb_detail_done,  this::onDoneClicked)
                .setNegativeButton(R.string.cancel, this::onNegativeClicked)
                .setOnCancelListener(this::onDialogCancelled);

        builder.create().show();
    }

    public final void setupView() {
        // The theme is set before inflation so the content view is built with the dialog theme.
        setTheme(R.style.AppTheme_Dialog);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the AlertDialog hosts it through setView in showDialog.
        contentView = inflater.inflate(R.layout.routine_battery_dialog, null);

        TextView describeView = contentView.findViewById(R.id.guide_body_text);
        radioGroup = contentView.findViewById(R.id.routine_dialog_radio_group);
        describeView.setVisibility(View.VISIBLE);
        describeView.setText(getResources().getString(R.string.protect_battery_description));
        setupRadioItems();
    }

    public void sendToggleResult2(int checkIndex) {
        SemLog.i(TAG, "sendToggleResult()  value = " + checkIndex);
        final ParameterValues values = ParameterValues.newInstance();
        // Only index 0 maps to true, so index 1 sends false. The activity finishes right after
        // sending.
        boolean enable = checkIndex == 0;
        values.put("toggle_value", Boolean.valueOf(enable));

        final ConfigurationResult result = new ConfigurationResult.Builder()
                    .setParameterValues(values)
                    .build();
        result.sendActivityResult(this);
        finish();
    }

    public final void updateRadioChecks(int position) {
        // Casts every child to RoutineBatteryItemView. For position 1, row 1 is checked and row 0
        // is unchecked.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View view = radioGroup.getChildAt(i);
            ((RoutineBatteryItemView) view).setChecked(i == position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupView must run first, because showDialog puts contentView into the dialog.
        setupView();
        showDialog();
    }
}
