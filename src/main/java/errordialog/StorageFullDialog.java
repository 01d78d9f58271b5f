/*
 * Builds the storage-full dialog with tablet or phone wording. Its button opens a storage analysis
 * screen and its cancel hook logs an event. Unlike the other dialogs, it reads nothing from the
 * intent.
 */
package errordialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import logging.EventLogger;

import app.resources.IafdResourceIds;

public class StorageFullDialog extends BaseErrorDialog {

    public StorageFullDialog(Context context) {
        super(context);
    }

    @Override
    public void onCancelClicked() {
        EventLogger.logEvent(context, context.getString(IafdResourceIds.screenID_IAFD_Dialog),
                context.getString(IafdResourceIds.eventID_IAFD_DialogButtonCancel));
    }

    @Override
    public void onActionClicked() {
        context.startActivity(createStorageIntent());
    }

    public Dialog createDialog(Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getThemeResId());
        builder.setTitle(IafdResourceIds.enospc_dialog_title);
        // isTablet only picks the message resource. The title and the button are the same on both.
        builder.setMessage(EventLogger.isTablet() ? IafdResourceIds.enospc_dialog_message_tablet
                : IafdResourceIds.enospc_dialog_message);
        builder.setPositiveButton(IafdResourceIds.sb_bottom_button_manage_storage,
                createActionListener());
        return builder.create();
    }

    public final Intent createStorageIntent() {
        Intent intent = new Intent();
        intent.setAction("com.sec.android.app.myfiles.RUN_STORAGE_ANALYSIS");

        // Above API level 33 (Tiramisu) the action goes to an explicit settings activity. On 33
        // and below it is limited to a named package and carries this app's package name as an
        // extra.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent.setClassName("com.android.settings",
                    "com.samsung.android.settings.analyzestorage.ui.MainActivity");
        } else {
            intent.setPackage("com.sec.android.app.myfiles");
            intent.putExtra("package_name", context.getPackageName());
        }
        return intent;
    }

}
