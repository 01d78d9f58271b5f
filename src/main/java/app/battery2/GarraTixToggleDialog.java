/*
 * Asks the user to confirm switching the protect-battery setting, which takes effect through a
 * reboot. The current state is read once in the constructor into enabled. That value picks the
 * turn-on or turn-off message, and on confirmation it is inverted and written to the system
 * setting "protect_battery" (1 on, 0 off). Confirmation then logs an analytics event for the
 * screen named by source and reboots. Cancel, back or a touch outside only dismiss. createDialog
 * must run before any handler, since the handlers dismiss through the stored dialog field.
 */
package app.battery2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.battery.BatteryProtectUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;

public class GarraTixToggleDialog implements DialogProvider {

    public final Context context;
    public final String source;
    public final boolean enabled;
    public AlertDialog dialog;

    public GarraTixToggleDialog(Context context, String source) {
        this.context = context;
        this.source = source;
        // This is a snapshot. If the setting changes while the dialog is open, the message and the
        // written value still follow this value.
        this.enabled = BatteryProtectUtils.isGarraTixActive(context);
    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.protect_battery_dialog_title)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, createNegativeListener())
                .setPositiveButton(R.string.kap_reboot_now, createPositiveListener());

        if (!enabled) {
            builder.setMessage(R.string.protect_battery_dialog_description_turn_on);
        } else {
            builder.setMessage(R.string.protect_battery_dialog_description_turn_off);
        }

        GarraTixToggleDialog self = this;
        builder.setOnCancelListener(dialog -> self.onCancel(dialog));

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        SemLog.d("GarraTixStateUpdate", "set protect battery enabled : " + enabled);
        try {
            // Example: with enabled true, 0 is written, turning protection off. A failed write is
            // only logged, and the flow still reports and reboots.
            Settings.System.putInt(context.getContentResolver(), "protect_battery", !enabled ? 1 : 0);
        } catch (Exception e) {
            SemLog.e("GarraTixStateUpdate", "Failed to set KEY_PROTECT_BATTERY", e);
        }
        reportToggle(enabled);
        rebootDevice();
    }

    public final void reportToggle(boolean currentEnabled) {
        // Only these two source values log anything; any other value, including null, logs
        // nothing. The logged number is the new state, with 1 meaning on.
        if ("BatterySettings".equals(source)) {
            SaLogger.insertEventLog(context.getString(R.string.screen_BatterySettings),
                    context.getString(R.string.event_BatterySettings_GarraTixSwitch),
                    !currentEnabled ? 1L : 0L);
        } else if ("GarraTixSettings".equals(source)) {
            SaLogger.insertEventLog(context.getString(R.string.screen_GarraTix),
                    context.getString(R.string.event_GarraTix_Switch),
                    !currentEnabled ? 1L : 0L);
        }
    }

    public final void rebootDevice() {
        PowerManager pm = (PowerManager) context.getSystemService("power");
        if (pm != null) {
            pm.reboot("PROTECT_BATTERY");
        }
    }

    public DialogInterface.OnClickListener createNegativeListener() {
        GarraTixToggleDialog self = this;
        return (dialog, which) -> self.onNegativeClick(dialog, which);
    }

    public DialogInterface.OnClickListener createPositiveListener() {
        GarraTixToggleDialog self = this;
        return (dialog, which) -> self.onPositiveClick(dialog, which);
    }

}
