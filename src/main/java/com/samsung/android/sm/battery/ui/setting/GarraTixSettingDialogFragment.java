/*
 * Shows one of two dialogs, a settings toggle or a reboot prompt, chosen by the type set before
 * display, and keeps it placed against its anchor while the host fragment's view lays out again.
 * The host calls setTarget and setDialogType first. onCreateDialog then builds, positions and
 * shows the dialog. A layout listener on the host view repositions it while it is showing, and
 * dismissing the reboot type finishes the host activity.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import app.battery2.GarraTixRebootDialog;
import app.battery2.GarraTixToggleDialog;
import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.util.SemLog;

import java.util.Objects;

public class GarraTixSettingDialogFragment extends AnchorDialogFragment {
    private static final int DIALOG_TYPE_SETTING_TOGGLE = 0;
    public static final int DIALOG_TYPE_REBOOT = 100;

    /**
     * Defaults to the toggle dialog. Any value other than 0 builds the reboot dialog, but only
     * exactly 100 finishes the host on dismiss.
     */
    public int mDialogType = DIALOG_TYPE_SETTING_TOGGLE;

    public String mTargetScreenId;
    public Fragment mTarget;
    public Preference mTargetPreference;
    public View.OnLayoutChangeListener layoutChangeListener;

    @Override
    public void registerLayoutChangeListener() {
        // The listener is created once and reused until it is unregistered, so repeated
        // registration adds the same instance.
        if (layoutChangeListener == null) {
            layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                SemLog.d("GarraTixSettingDialog", "onLayoutChange");
                if (mDialog != null && mDialog.isShowing()) {
                    updateDialogPosition(mDialog, mAnchorView);
                }
            };
        }

        // Nothing is attached while the host has no view, for example before its onCreateView has
        // run.
        if (mTarget != null && mTarget.getView() != null) {
            mTarget.getView().addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void unregisterLayoutChangeListener() {
        if (mTarget != null && mTarget.getView() != null && layoutChangeListener != null) {
            mTarget.getView().removeOnLayoutChangeListener(layoutChangeListener);
            // Cleared so that the next registration creates a fresh listener.
            layoutChangeListener = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (mDialogType == DIALOG_TYPE_SETTING_TOGGLE) {
            // The screen id comes from setTarget, so that call must come before the dialog is
            // created.
            mDialog = new GarraTixToggleDialog(mContext, mTargetScreenId).createDialog();
        } else {
            mDialog = new GarraTixRebootDialog(mContext).createDialog();
        }

        updateDialogPosition(mDialog, mAnchorView);
        mDialog.show();
        return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mTarget != null && mDialogType == DIALOG_TYPE_REBOOT) {
            // Closing the reboot dialog also closes the host screen
            Activity activity = mTarget.getActivity();
            // Throws NullPointerException if the host fragment is no longer attached to an
            // activity.
            Objects.requireNonNull(activity);
            activity.finish();
        }
    }

    public void setTarget(Fragment hostFragment, String screenId) {
        mTarget = hostFragment;
        mTargetScreenId = screenId;
    }

    /**
     * The preference whose row opened the dialog (kept for the host; stock dialogs are not anchored).
     */
    public void setTargetPreference(Preference preference) {
        mTargetPreference = preference;
    }

    public void setDialogType(int type) {
        mDialogType = type;
    }
}
