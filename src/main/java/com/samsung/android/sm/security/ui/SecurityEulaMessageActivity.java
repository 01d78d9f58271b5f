/*
 * Shows the text that SecurityEulaManager returns for an integer terms code from the launching
 * intent, in a cancelable alert dialog, and logs which kind of text was opened. onCreate builds
 * the dialog with a loading message, swaps in the manager's text, shows it and logs the event. The
 * OK button and cancel both hide the dialog and finish the activity, and onDestroy then dismisses
 * it and clears the shared dialog field.
 */
package com.samsung.android.sm.security.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.dashboard2.BaseDialogActivity;

import logging.EventLogger;
import com.samsung.android.sm_cn.R;

import app.security3.SecurityEulaManager;

public class SecurityEulaMessageActivity extends BaseDialogActivity {
    public AlertDialog dialog;

    /**
     * Code 0 logs the privacy event, and any other value, including unknown codes, logs the
     * license event, both under the security main screen ID.
     */
    public final void logPolicyClick(int termAndCondition) {
        if (termAndCondition == 0) {
            EventLogger.logEvent(getString(R.string.screenID_SecurityMain),
                    getString(R.string.eventID_SecurityMainItem_McAfeePrivacy));
        } else {
            EventLogger.logEvent(getString(R.string.screenID_SecurityMain),
                    getString(R.string.eventID_SecurityMainItem_McAfeeLicense));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // A missing extra defaults to 0, so the privacy branch of logPolicyClick is taken.
        final int termAndCondition = intent.getIntExtra("TermAndConditionCode", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.security_eula_title))
                .setMessage(R.string.loading_txt)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field becomes null once onDestroy has run, so the check skips hide
                        // in that case.
                        if (getDialog(SecurityEulaMessageActivity.this) != null) {
                            getDialog(SecurityEulaMessageActivity.this).hide();
                        }
                        finish();
                    }
                }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        if (getDialog(SecurityEulaMessageActivity.this) != null) {
                            getDialog(SecurityEulaMessageActivity.this).hide();
                        }
                        finish();
                    }
                });

        SecurityEulaManager manager = new SecurityEulaManager(this);
        // The loading message set on the builder is replaced by the manager's text before the
        // dialog is shown.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(manager.getEulaTextForType(termAndCondition));
        dialog.show();
        // Runs on every onCreate, so a recreated activity logs the event again.
        logPolicyClick(termAndCondition);
    }

    @Override
    public void onDestroy() {
        // Clearing the field after dismiss makes later click or cancel callbacks skip hide.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    public static AlertDialog getDialog(final SecurityEulaMessageActivity ins) {
        return ins.dialog;
    }
}
