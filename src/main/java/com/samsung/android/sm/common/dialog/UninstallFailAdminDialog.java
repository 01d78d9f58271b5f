package com.samsung.android.sm.common.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.ui.UninstallFailDialog;

/**
 * Tells the user an app could not be uninstalled because it is an active device administrator,
 * with a button to the device-admin settings. Kept as a fragment so it survives rotation.
 */
public class UninstallFailAdminDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new UninstallFailDialog(requireContext()).createFailDialog();
    }
}
