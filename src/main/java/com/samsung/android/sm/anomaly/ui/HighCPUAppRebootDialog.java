/*
 * Activity that asks the user to restart the device after high CPU use, reusing the kill dialog's
 * layout with its app list hidden. The cancel listener (back key or touch outside) and the
 * negative button each log a cancel event and finish. The positive button logs a restart event,
 * calls reboot, then finishes. onDestroy dismisses the dialog so its window does not outlive the
 * activity.
 */
package com.samsung.android.sm.anomaly.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm_cn.R;

import app.base.DialogAppCompatActivity;
import app.logging4.SaLogger;

public class HighCPUAppRebootDialog extends DialogAppCompatActivity {
    public AlertDialog dialog;
    public Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is assigned after super.onCreate, unlike in the kill dialog; the listeners only
        // run later, so it is set by then.
        context = this;
        SaLogger.insertEventLog(getString(R.string.screen_HighCPUNotification), context.getString(R.string.event_HighCPUMaximizeToFull));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.high_cpu_used_app_dialog, null);
        TextView textView = (TextView)view.findViewById(R.id.dialog_desc);
        View listView = view.findViewById(R.id.tw_list_view);
        // No per-app list is shown for a reboot, so the list view is removed from the layout.
        listView.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getResources().getString(R.string.app_name));
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SaLogger.insertEventLog(context.getString(R.string.screen_HighCPURebootDialog), context.getString(R.string.event_HighCPUDialogCancel));
                // The outer instance's dialog is named explicitly because the listener's dialog
                // parameter shadows the field.
                HighCPUAppRebootDialog.this.dialog.hide();
                finish();
            }
        });

        builder.setPositiveButton(context.getResources().getString(R.string.restart), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaLogger.insertEventLog(context.getString(R.string.screen_HighCPURebootDialog), context.getString(R.string.event_HighCPUDialogRestart));
                HighCPUAppRebootDialog.this.dialog.hide();
                // finish runs only if reboot returns, for example when no power service is
                // available.
                reboot();
                finish();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaLogger.insertEventLog(context.getString(R.string.screen_HighCPURebootDialog), context.getString(R.string.event_HighCPUDialogCancel));
                HighCPUAppRebootDialog.this.dialog.hide();
                finish();
            }
        });
        builder.setView(view);
        String description = context.getResources().getString(R.string.notification_cpu_consuming_reboot_dialog_description);
        textView.setText(description);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public final void reboot() {
        // PowerManager.reboot needs the REBOOT permission and throws SecurityException without it.
        // HIGH_CPU_USAGE is passed as the reboot reason.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            pm.reboot("HIGH_CPU_USAGE");
        }
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
