/*
 * Shows a single-choice dialog of three processing-speed levels and returns the picked index to
 * the caller as an activity result. onCreate checks the launching intent's "valid_state" and "tag"
 * extras, creates the ProcessingSpeedManager, and then shows the dialog titled from the tag. The
 * manager must exist before showSpeedDialog runs, because it supplies the default selection and
 * sendResult uses it for the label. Done returns the checked position, while Cancel, back or an
 * outside touch finish without setting a result.
 */
package com.samsung.android.sm.routine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.base.DialogAppCompatActivity;
import selberix.ProcessingSpeedManager;

public class RoutineSettingProcessingSpeedActivity extends DialogAppCompatActivity {

    private static final String TAG = "RoutineSettingProcessingSpeedActivity";

    public ProcessingSpeedManager speedOptions;

    /**
     * Packs the chosen index into the result intent: "label_params" gets the manager's label for
     * that mode, and "intent_params" gets its decimal string, so 2 becomes "2". The activity then
     * finishes.
     */
    public void sendResult(int param) {
        SemLog.d(TAG, "broadcastSetValue() save : " + param);
        Intent result = new Intent();
        result.putExtra("label_params", speedOptions.getLabelForMode(param));
        result.putExtra("intent_params", String.valueOf(param));
        setResult(RESULT_OK, result);
        finish();
    }

    public final void showSpeedDialog(String title) {
        // List order defines the values sent back: position 0 is optimized, 1 is high and 2 is
        // max.
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.processing_speed_optimized));
        itemList.add(getString(R.string.processing_speed_high));
        itemList.add(getString(R.string.processing_speed_max));

        final String prevParam = getIntent().getStringExtra("intent_params");
        int checkedItem = speedOptions.getMode();
        // A non-empty "intent_params" overrides the manager's current mode, so "1" preselects
        // "high". A non-numeric value makes parseInt throw NumberFormatException.
        if (!(prevParam == null || prevParam.isEmpty())) {
            checkedItem = Integer.parseInt(prevParam);
        }
        SemLog.d(TAG, "prevParam : " + prevParam + ", checkedItem : " + checkedItem);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The null item listener means a tap only moves the check mark; nothing is returned until
        // Done is pressed.
        builder.setTitle(title)
                .setSingleChoiceItems(itemList.toArray(new CharSequence[0]), checkedItem, null)
                .setPositiveButton(R.string.sb_detail_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // If no row is checked, ListView reports -1, and that value is passed on
                        // to sendResult.
                        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        SemLog.d(TAG, "onClick, position : " + position);
                        sendResult(position);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });

        builder.create().show();
    }

    public final String resolveTitle(String tag) {
        // Only the tag "processing_speed" gets the speed title; any other tag falls back to the
        // battery title.
        if ("processing_speed".equals(tag)) {
            return this.getResources().getString(R.string.processing_speed);
        }
        return this.getResources().getString(R.string.title_battery);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            Log.w(TAG, "no info");
            finish();
        } else {
            // "valid_state" defaults to 0 when absent, so only an explicit negative value rejects
            // the launch. A missing tag also rejects it, and both cases exit before the manager or
            // dialog is created.
            int errorCode = intent.getIntExtra("valid_state", 0);
            String tag = intent.getStringExtra("tag");
            SemLog.d(TAG, "tag : " + tag);
            if (errorCode < 0 || tag == null) {
                SemLog.e(TAG, "ErrorCode validState:" + errorCode + ", tag:" + tag);
                finish();
                return;
            }
            speedOptions = new ProcessingSpeedManager(this);
            showSpeedDialog(resolveTitle(tag));
        }
    }
}
