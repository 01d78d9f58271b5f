/*
 * The same three-level speed dialog for the routines v3 SDK. The preselection comes from the
 * "config_value" parameter in ParameterValues, and the chosen index is returned through a
 * ConfigurationResult. onCreate reads the tag via ExtraKey.TAG, creates the
 * ProcessingSpeedManager, and then shows the dialog; it does no "valid_state" check. Done sends
 * the result, while Cancel, back or an outside touch finish without sending anything.
 */
package com.samsung.android.sm.routine.v3.actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sdk.routines.v3.data.ConfigurationResult;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sdk.routines.v3.internal.ExtraKey;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.base.DialogAppCompatActivity;
import selberix.ProcessingSpeedManager;

public class RoutineProcessingSpeedActivity extends DialogAppCompatActivity {

    private static final String TAG = "RoutineProcessingSpeedActivity";

    public ProcessingSpeedManager speedOptions;

    public final void showSpeedDialog(String title) {
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.processing_speed_optimized));
        itemList.add(getString(R.string.processing_speed_high));
        itemList.add(getString(R.string.processing_speed_max));

        // The empty default makes a missing "config_value" fall back to the manager's current
        // mode. Any non-empty value must parse as an integer, for example "2" preselects max.
        final String prevParam = ParameterValues.fromIntent(getIntent()).getString("config_value", "");
        int checkedItem = speedOptions.getMode();
        if (!prevParam.isEmpty()) {
            checkedItem = Integer.parseInt(prevParam);
        }
        SemLog.d(TAG, "prevParam : " + prevParam + ", checkedItem : " + checkedItem);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With no item listener, taps only move the check mark; the selection is read when Done is
        // pressed.
        builder.setTitle(title)
                .setSingleChoiceItems(itemList.toArray(new CharSequence[0]), checkedItem, null)
                .setPositiveButton(R.string.sb_detail_done, this::onDoneClicked)
                .setNegativeButton(R.string.cancel, this::onNegativeClicked)
                .setOnCancelListener(this::onDialogCancelled);

        builder.create().show();
    }

    public final String resolveTitle(String tag) {
        // This activity matches "dc_processing_speed"; any other tag, including null, gets the
        // battery title, because equals is called on the literal.
        if ("dc_processing_speed".equals(tag)) {
            return this.getResources().getString(R.string.processing_speed);
        }
        return this.getResources().getString(R.string.title_battery);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent == null) {
            Log.w(TAG, "no info");
            finish();
        } else {
            final String tag = intent.getStringExtra(ExtraKey.TAG.getValue());
            SemLog.d(TAG, "tag : " + tag);
            speedOptions = new ProcessingSpeedManager(this);
            showSpeedDialog(resolveTitle(tag));
        }
    }

    /**
     * The result carries only "config_value" as the index string, for example "0" for optimized;
     * no label is sent. The activity then finishes.
     */
    public void sendResult(int param) {
        SemLog.d(TAG, "broadcastSetValue() save : " + param);
        final ParameterValues values = ParameterValues.newInstance();
        values.put("config_value", String.valueOf(param));

        final ConfigurationResult result = new ConfigurationResult.Builder()
                .setParameterValues(values)
                .build();
        result.sendActivityResult(this);
        finish();
    }

    private void onDoneClicked(final DialogInterface dialog, int buttonId) {
        // ListView reports -1 when nothing is checked, and that value is sent as "-1".
        final int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        SemLog.d(TAG, "onClick, position : " + position);
        sendResult(position);
        finish();
    }

    private void onNegativeClicked(final DialogInterface dialog, int buttonId) {
        finish();
    }

    private void onDialogCancelled(final DialogInterface dialog) {
        finish();
    }
}
