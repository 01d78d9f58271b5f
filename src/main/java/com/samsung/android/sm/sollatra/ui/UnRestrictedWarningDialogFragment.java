/*
 * Builds the confirmation dialog shown before an app may run unrestricted, and positions it
 * against an anchor view through the AnchorDialogFragment base. Allow dismisses the dialog, logs
 * the choice and forwards to allowListener, so setAllowListener must be called before that button
 * is pressed. Cancel only cancels the dialog and logs. While the dialog is showing, a layout
 * listener on the target fragment's view reattaches it to its anchor each time that view is laid
 * out again.
 */
package com.samsung.android.sm.sollatra.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.logging4.SaLogger;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm_cn.R;

public class UnRestrictedWarningDialogFragment extends AnchorDialogFragment {
    public Fragment targetFragment;
    public Context context;
    public String appLabel;
    public DialogInterface.OnClickListener allowListener;

    /**
     * Uses the dialog and anchor fields held by the base class, and does nothing once the dialog
     * is no longer showing.
     */
    public View.OnLayoutChangeListener layoutChangeListener =
            new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (dialog != null && dialog.isShowing()) {
                        attachToAnchor(dialog, anchor);
                    }
                }
            };

    /** Used when the framework recreates the dialog; onCreateDialog then takes the attached context. */
    public UnRestrictedWarningDialogFragment() {
    }

    public UnRestrictedWarningDialogFragment(Fragment targetFragment, Context context, String appLabel) {
        this.targetFragment = targetFragment;
        this.context = context;
        this.appLabel = appLabel;
    }

    @Override
    public void registerLayoutListener() {
        // targetFragment is null when the framework recreated this fragment through the
        // no-argument constructor, so no listener is added in that case.
        if (null != targetFragment) {
            targetFragment.getView().addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void unregisterLayoutListener() {
        if (null != targetFragment) {
            targetFragment.getView().removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Uses requireContext rather than the stored context field, which is null after
        // recreation.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(true)
                .setMessage(R.string.unrestricted_warning_msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls cancel rather than dismiss, so the dialog goes through the same
                        // cancel path as a back press on this cancelable dialog.
                        dialog.cancel();
                        SaLogger.insertEventLog(getString(R.string.screen_BackgroundManagerDetail),
                                getString(R.string.event_app_running_unrestricted_cancel));
                    }
                })
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SaLogger.insertEventLog(getString(R.string.screen_BackgroundManagerDetail),
                                getString(R.string.event_app_running_unrestricted_allow));
                        // The listener receives this dialog and the positive button id; the detail
                        // screen's listener applies the unrestricted level.
                        allowListener.onClick(dialog, which);
                    }
                });
        dialog = builder.create();
        // Positions the new dialog against its anchor at once, before any layout change has fired
        // the listener.
        attachToAnchor(dialog, anchor);
        return dialog;
    }

    public void setAllowListener(DialogInterface.OnClickListener allowListener) {
        this.allowListener = allowListener;
    }
}
