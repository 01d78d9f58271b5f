/*
 * Shows a confirmation dialog that cannot be cancelled. Its positive button resets the GarraTix
 * state through BatteryProtectUtils and asks PowerManager to reboot with the reason
 * "PROTECT_BATTERY", while its negative button only closes it. createDialog stores the built
 * dialog in the dialog field, and both click handlers dismiss through that field, so createDialog
 * must run before any click arrives. The listeners are lambdas bound to this instance that forward
 * to the private handlers.
 */
package app.battery2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.PowerManager;

import androidx.appcompat.app.AlertDialog;

import app.battery.BatteryProtectUtils;

import com.samsung.android.sm_cn.R;

public class GarraTixRebootDialog implements DialogProvider {

    public final Context context;
    public AlertDialog dialog;

    public GarraTixRebootDialog(Context context) {
        this.context = context;
    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.protect_battery_update_title)
                .setMessage(context.getString(R.string.protect_battery_update_dialog_content))
                .setCancelable(false)
                .setPositiveButton(R.string.kap_reboot_now, createPositiveListener())
                .setNegativeButton(R.string.cancel, createNegativeListener());

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        // The reset runs before the reboot request so the change is made before the device goes
        // down. The dismiss below is reached only if reboot returns.
        BatteryProtectUtils.resetGarraTix(context);
        rebootDevice();
        this.dialog.dismiss();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }

    public final void rebootDevice() {
        // If the power service is unavailable, no reboot happens and the caller still dismisses
        // the dialog.
        PowerManager pm = (PowerManager) context.getSystemService("power");
        if (pm != null) {
            pm.reboot("PROTECT_BATTERY");
        }
    }

    public DialogInterface.OnClickListener createNegativeListener() {
        GarraTixRebootDialog self = this;
        return (dialog, which) -> self.onNegativeClick(dialog, which);
    }

    public DialogInterface.OnClickListener createPositiveListener() {
        GarraTixRebootDialog self = this;
        return (dialog, which) -> self.onPositiveClick(dialog, which);
    }
}
