/*
 * Activity that shows one alert about a battery protection update, offering to reboot now or
 * cancel. Confirming resets the GarraTix state through BatteryProtectUtils, dismisses the alert,
 * requests a reboot through PowerManager and finishes the activity. Cancelling only dismisses the
 * alert and finishes.
 */
package com.samsung.android.sm.battery.ui.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.appcompat.app.AlertDialog;

import app.base.DialogAppCompatActivity;
import app.battery.BatteryProtectUtils;

import com.samsung.android.sm_cn.R;

/**
 * Protect battery 에 대한 공지성 팝업.
 */
public class GarraTixEventDialog extends DialogAppCompatActivity {
    public Context ctx;
    public AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this)
                        .setTitle(ctx.getString(R.string.protect_battery_update_title))
                        .setMessage(ctx.getString(R.string.protect_battery_update_dialog_content))
                        .setCancelable(false)
                        .setPositiveButton(ctx.getString(R.string.kap_reboot_now),
                                (dialog, which) -> onRebootConfirmed(dialog, which))
                        .setNegativeButton(ctx.getString(R.string.cancel),
                                (dialog, which) -> onRebootCancelled(dialog, which));
        alertDialog = builder.create();
        // Both setCancelable(false) and setCanceledOnTouchOutside(false) are set, so back presses
        // and outside taps cannot close the alert and only its two buttons end it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void onRebootConfirmed(DialogInterface dialog, int which) {
        // The reset is done before the reboot is requested, so it is not skipped if the device
        // goes down first.
        BatteryProtectUtils.resetGarraTix(ctx);
        alertDialog.dismiss();
        rebootDevice();
        finish();
    }

    private void onRebootCancelled(DialogInterface dailog, int which) {
        alertDialog.dismiss();
        finish();
    }

    public final void rebootDevice() {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // If the power service is unavailable, the reboot is skipped without notice and the caller
        // still finishes.
        if (pm != null) {
            pm.reboot("UPDATE_PROTECT_BATTERY");
        }
    }
}
