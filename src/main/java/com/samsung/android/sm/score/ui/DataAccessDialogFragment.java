/*
 * Shows a non-cancelable dialog that declares the app's data access, with Allow and Deny both
 * reporting to one listener supplied by the caller. showDialog first dismisses any dialog already
 * registered under this class's simple name as tag, so at most one stays up, then stores the
 * listener that onCreateDialog wires to both buttons.
 */
package com.samsung.android.sm.score.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.sm_cn.R;

public class DataAccessDialogFragment extends DialogFragment {

    /**
     * Held only in memory, so a recreated instance has it null until showDialog is called on it
     * again.
     */
    public DialogInterface.OnClickListener clickListener;

    public void showDialog(FragmentManager fm, DialogInterface.OnClickListener listener) {
        Fragment dialog = fm.findFragmentByTag(DataAccessDialogFragment.class.getSimpleName());
        if (dialog != null) {
            ((DataAccessDialogFragment) dialog).dismiss();
        }

        clickListener = listener;
        setCancelable(false);
        show(fm, DataAccessDialogFragment.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View layout = getLayoutInflater().inflate(R.layout.data_access_dialog_fragment, null,
                false);
        TextView permission_appname = layout.findViewById(R.id.data_access_declare);
        permission_appname.setText(context.getString(R.string.runtime_permission_sub_title,
                context.getString(R.string.app_name)));
        TextView your_app_list = layout.findViewById(R.id.your_app_list);
        your_app_list.setText(getString(R.string.data_access_permission_prefix) +
                getString(R.string.runtime_permission_your_app_list));
        TextView your_files = layout.findViewById(R.id.your_files);
        your_files.setText(getString(R.string.data_access_permission_prefix) +
                getString(R.string.runtime_permission_your_files));

        // Both buttons share one listener; the caller tells them apart by the which argument.
        builder.setPositiveButton(R.string.allow, clickListener).setNegativeButton(R.string.deny,
                clickListener).setCancelable(false).setView(layout);

        return builder.create();
    }
}
