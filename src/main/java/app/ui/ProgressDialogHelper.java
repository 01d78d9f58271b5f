/*
 * Builds a progress dialog from a fixed layout in an AlertDialog theme, which the user cannot
 * cancel and which sits at the bottom centre of the screen; the caller shows and dismisses it.
 */
package app.ui;

import com.samsung.android.sm_cn.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import app.resources.ResLayoutIds;

public class ProgressDialogHelper {
    public Context context;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setView(ResLayoutIds.progress_dialog_layout);
        builder.setCancelable(false);

        Dialog dialog = builder.create();
        // The window is available once create has run, so the gravity is set before the dialog is
        // shown.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return dialog;
    }
}
