/*
 * Builds a dialog offering to update an app to a newer version. It reads the app name, package,
 * user and new version from the intent into fields, and shows an update button and a cancel
 * button. No dialog is built when the package extra is empty.
 */
package errordialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import logging.EventLogger;

import app.resources.IafdResourceIds;

/**
 * Offers to update an app to a newer version
 */
public class AppUpdateDialog extends IncompatibleAppDialog {
    public String newVersionName;

    public AppUpdateDialog(Context context) {
        super(context);
    }

    @Override
    public void onCancelClicked() {
    }



    @Override
    public String getUpdateEventName() {
        return context.getString(IafdResourceIds.event_GoGoodVersionUpdateIAFD);
    }

    @Override
    public Dialog createUpdateDialog(Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getThemeResId());
        appName = intent.getStringExtra("appName");
        packageName = intent.getStringExtra("pkgName");
        // Without a userId extra, the current user's id is used.
        userId = intent.getIntExtra("userId", EventLogger.getCurrentUserId());
        if (TextUtils.isEmpty(packageName)) return null;
        // A missing newVersionCode extra yields -1.
        newVersionCode = intent.getLongExtra("newVersionCode", -1);
        newVersionName = intent.getStringExtra("newVersionName");
        builder.setTitle(context.getString(IafdResourceIds.dialog_good_app_title, appName));
        // If the extra is absent, newVersionName is null and is passed to the format string as it
        // is.
        builder.setMessage(context.getString(IafdResourceIds.dialog_good_app_update_message, appName, newVersionName));
        builder.setPositiveButton(IafdResourceIds.button_text_update, createActionListener());
        builder.setNegativeButton(IafdResourceIds.dlg_cancel, createCancelListener());
        return builder.create();
    }
}
