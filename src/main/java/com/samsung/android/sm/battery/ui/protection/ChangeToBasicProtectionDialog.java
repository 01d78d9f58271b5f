/*
 * An activity that only hosts an alert saying protection was changed to basic. It picks tablet or
 * phone wording from the screen.res.tablet system property. The OK button and cancelling both
 * finish the activity, so closing the dialog either way also closes the activity.
 */
package com.samsung.android.sm.battery.ui.protection;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm_cn.R;

import app.base.DialogAppCompatActivity;

import app.util6.DeviceFeatures;

public class ChangeToBasicProtectionDialog extends DialogAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.changed_to_basic_dialog_title))
                .setMessage(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                        getString(R.string.changed_to_basic_dialog_content_tablet) :
                        getString(R.string.changed_to_basic_dialog_content_phone))
                .setNeutralButton(R.string.ok, (dialog, which) -> onDismissClicked(dialog, which))
                .setOnCancelListener(dialog -> finish());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The dialog is dismissed before the activity finishes, so its window is not left on the
     * finishing activity.
     */
    private void onDismissClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }
}
