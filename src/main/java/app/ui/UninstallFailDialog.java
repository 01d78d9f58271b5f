/*
 * Builds the dialog shown when an uninstall fails because of a device admin policy. It has a title
 * and message, a cancel button that only dismisses, and a settings button that dismisses and then
 * opens the device administrator settings screen. The dialog can be cancelled, and the caller is
 * responsible for showing it.
 */
package app.ui;

import com.samsung.android.sm_cn.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.util.SemLog;

import app.resources.IafdResourceIds;

public class UninstallFailDialog {
    public Context context;

    public UninstallFailDialog(Context context) {
        this.context = context;
    }

    public AlertDialog createFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(IafdResourceIds.uninstalled_failed_title)
                .setMessage(IafdResourceIds.uninstall_fail_admin_policy_message)
                .setCancelable(true)
                .setNegativeButton(IafdResourceIds.dlg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(IafdResourceIds.settings_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // Targets the Settings app's activity by explicit package and class name,
                        // so the button only works where that component exists.
                        intent.setClassName("com.android.settings",
                                "com.android.settings.Settings$DeviceAdminSettingsActivity");
                        try {
                            // If no such activity is found, the failure is only logged; the dialog
                            // is already gone and nothing else is shown.
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            SemLog.e("UninstallFailAdminDialog", "Start activity fail : " + e.getMessage());
                        }
                     }
                });
        return builder.create();
    }

}
