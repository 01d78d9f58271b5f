/*
 * Shows a themed activity whose dialog offers to restart the device because of high CPU use. It
 * uses the same layout as the kill dialog but hides the app list and sets a reboot description
 * instead. A maximize event is logged on creation. Restart logs an event, hides the dialog, asks
 * PowerManager to reboot with the reason "HIGH_CPU_USAGE" and then finishes. Cancel, the negative
 * button and outside touches log a cancel event and finish. onDestroy dismisses the dialog.
 */
package com.samsung.android.sm.battery.ui.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm.common.theme.DialogThemeActivity;
import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;

public class HighCPUAppRebootDialog extends DialogThemeActivity {
    /**
     * Assigned in onCreate before the dialog is shown, so the listeners can use it without a null
     * check.
     */
    private AlertDialog rebootDialog;
    private Context retDialogContext;

    /**
     * If the power service lookup returns null, nothing happens and the caller goes on to finish
     * the activity.
     */
    private void rebootDevice() {
        PowerManager pm = (PowerManager) retDialogContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            pm.reboot("HIGH_CPU_USAGE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retDialogContext = this;
        SaLogger.insertEventLog(getString(R.string.screen_HighCPUNotification), retDialogContext.getString(R.string.event_HighCPUMaximizeToFull));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.high_cpu_used_app_dialog, null);
        TextView desc = view.findViewById(R.id.dialog_desc);
        // The shared layout's list view is hidden because this dialog names no apps.
        view.findViewById(R.id.tw_list_view).setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(retDialogContext.getResources().getString(R.string.app_name));
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SaLogger.insertEventLog(retDialogContext.getString(R.string.screen_HighCPURebootDialog), retDialogContext.getString(R.string.event_HighCPUDialogCancel));
                rebootDialog.hide();
                finish();
            }
        });
        builder.setPositiveButton(retDialogContext.getResources().getString(R.string.restart), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaLogger.insertEventLog(retDialogContext.getString(R.string.screen_HighCPURebootDialog), retDialogContext.getString(R.string.event_HighCPUDialogRestart));
                rebootDialog.hide();
                // finish() is reached only if reboot returns, for example when no PowerManager was
                // available.
                rebootDevice();
                finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaLogger.insertEventLog(retDialogContext.getString(R.string.screen_HighCPURebootDialog), retDialogContext.getString(R.string.event_HighCPUDialogCancel));
                rebootDialog.hide();
                finish();
            }
        });
        builder.setView(view);
        // The text can be set after setView because the builder holds the same view object that
        // desc belongs to.
        desc.setText(retDialogContext.getResources().getString(R.string.notification_cpu_consuming_reboot_dialog_description));
        rebootDialog = builder.create();
        // A touch outside the dialog goes through the cancel listener, which logs a cancel event
        // just as the negative button does.
        rebootDialog.setCanceledOnTouchOutside(true);
        rebootDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Null only if the activity is destroyed before onCreate assigned the dialog.
        if (rebootDialog != null) {
            rebootDialog.dismiss();
        }
        super.onDestroy();
    }
}
