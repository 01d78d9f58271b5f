/*
 * Builds a cancelable alert from string resources with a settings button and a later button.
 * showWarning creates the dialog with the activity and a subscription id and shows it through that
 * activity's fragment manager. The settings button starts an in-app activity for the subscription.
 * Both handlers return early once the weakly held activity has been collected. The dialog is also
 * dismissed whenever the fragment pauses.
 */
package com.samsung.android.sm.datausage.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.sm_cn.R;

import java.lang.ref.WeakReference;

public class WarningDialog extends DialogFragment {
    public int subId;
    /**
     * A weak reference does not keep the activity from being garbage collected; get() returning
     * null is checked in both click handlers.
     */
    public WeakReference activityRef;

    /**
     * The fragment framework re-creates fragments through a public no-argument constructor.
     */
    public WarningDialog() {
    }

    @SuppressLint("ValidFragment")
    public WarningDialog(AppCompatActivity activity, int subid) {
        this.subId = subid;
        this.activityRef = new WeakReference(activity);
    }

    private void onSettingsClicked(DialogInterface dialog, int which) {
        if (activityRef.get() == null) {
            return;
        }

        // An implicit action, limited to this app's own package, that carries the subscription id
        // as "subId".
        Intent intent = new Intent("com.samsung.android.sm.ACTION_OPERATOR_SETTING");
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("subId", subId);
        startActivity(intent);
    }

    private void onLaterClicked(DialogInterface dialog, int which) {
        if (activityRef.get() == null) {
            return;
        }

        dismiss();
    }

    public static void showWarning(AppCompatActivity activity, int subid) {
        WarningDialog warningDialog = new WarningDialog(activity, subid);
        warningDialog.show(activity.getSupportFragmentManager(), "WarningDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstances) {
        Context context = this.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.auto_calibration_fail);
        builder.setMessage(R.string.user_provider_set_warning);
        builder.setPositiveButton(R.string.settings_button_text,
                (dialog, which) -> onSettingsClicked(dialog, which));
        builder.setNegativeButton(R.string.auto_calibration_later,
                (dialog, which) -> onLaterClicked(dialog, which));
        // Lets the back key cancel the dialog without choosing either button.
        builder.setCancelable(true);
        return builder.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog does not stay up when the screen is left or
        // recreated.
        dismiss();
    }
}
