/*
 * Builds a dialog explaining that WebView updates caused an app to crash, and offering to
 * uninstall them. createDialog stores the target user. onActionClicked then uses that user to open
 * the system uninstall screen for the WebView package, for that user only. Cancel only logs.
 */
package errordialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import logging.EventLogger;

import app.resources.IafdResourceIds;

public class WebViewUninstallDialog extends BaseErrorDialog {
    /**
     * createDialog sets this from the userId extra, or the current user when absent. It is read
     * when the action button is pressed, so createDialog must run first.
     */
    public int userId;

    public WebViewUninstallDialog(Context context) {
        super(context);
    }

    @Override
    public void onCancelClicked() {
        EventLogger.logEvent(context, context.getString(IafdResourceIds.screenID_IAFD_Dialog),
                context.getString(IafdResourceIds.eventID_IAFD_DialogButtonCancel));
    }

    @Override
    public void onActionClicked() {
        Uri packageURI = Uri.parse("package:com.google.android.webview");
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
        // false limits the uninstall to the user given in EXTRA_USER.
        uninstallIntent.putExtra(Intent.EXTRA_UNINSTALL_ALL_USERS, false);
        uninstallIntent.putExtra(Intent.EXTRA_USER, UserHandle.of(userId));
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK opens the uninstall
        // screen in a fresh task.
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PackageManagerWrapper.startActivityAsUser(context, uninstallIntent, userId);
        EventLogger.logEvent(context, context.getString(IafdResourceIds.screenID_IAFD_Dialog),
                context.getString(IafdResourceIds.eventID_IAFD_DialogUnInstallWebViewUpdate));
    }

    public Dialog createDialog(Intent intent) {
        userId = intent.getIntExtra("userId", EventLogger.getCurrentUserId());
        final String appLabel = getPackageLabel(intent);
        if (TextUtils.isEmpty(appLabel)) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getThemeResId());
        builder.setTitle(IafdResourceIds.uninstall_web_view_updates_q);
        // The label fills both placeholders of the description.
        builder.setMessage(context.getString(IafdResourceIds.web_view_cause_ps_app_crash_description, appLabel, appLabel));
        builder.setPositiveButton(IafdResourceIds.uninstall, createActionListener());
        builder.setNegativeButton(IafdResourceIds.dlg_cancel, createCancelListener());
        return builder.create();
    }

}
