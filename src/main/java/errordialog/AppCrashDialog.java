/*
 * Builds a crash notice for another app, titled and worded with that app's label. Its single
 * button logs a tap event and then closes the dialog. No dialog is built when no label can be
 * found.
 */
package errordialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import logging.EventLogger;

import app.resources.IafdResourceIds;

public class AppCrashDialog extends BaseErrorDialog {

    public AppCrashDialog(Context context) {
        super(context);
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onActionClicked() {
        // This only logs. The listener from createActionListener closes the dialog after this
        // returns.
        EventLogger.logEvent(context, context.getString(IafdResourceIds.screenID_IAFD_Dialog),
                context.getString(IafdResourceIds.eventID_IAFD_DialogButtonGotIt));
    }

    public Dialog createDialog(Intent intent) {
        final String appLabel = getPackageLabel(intent);
        if (TextUtils.isEmpty(appLabel)) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getThemeResId());
        builder.setTitle(context.getString(IafdResourceIds.title_sth_wrong_with_ps_app, appLabel));
        // The two empty strings fill the link-start and link-end slots of the message, so this
        // variant shows plain text with no link.
        builder.setMessage(context.getString(IafdResourceIds.message_ps_app_closed_try_update_after_developer_provider_a_fix, appLabel, "", ""));
        builder.setPositiveButton(IafdResourceIds.button_text_got_it, createActionListener());
        return builder.create();
    }
}
