/*
 * Confirms turning the expand size off and restarting. Restart copies the current size into the
 * previous-size slot, writes 0, and reboots. Cancel and dialog cancel only log. The dialog has no
 * title, and its message switches to the tablet string when the screen.res.tablet property is set.
 * Unlike the other dialogs here, its companion handlers are public.
 */
package app.jalrilor

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import androidx.appcompat.app.AlertDialog
import app.ram.PrisaVelUtils
import app.util6.DeviceFeatures
import com.samsung.android.sm_cn.R

class JalriLorTurnOffDialog(context: Context) : JalriLorDialog(context) {

    companion object {
        fun onRestartClicked(owner: JalriLorTurnOffDialog?, di: DialogInterface?, i: Int) {
            owner?.applyAndReboot()
        }

        fun onNegativeButton(owner: JalriLorTurnOffDialog?, di: DialogInterface?, i: Int) {
            owner?.onNegative()
        }

        fun onDialogCancelled(owner: JalriLorTurnOffDialog?, di: DialogInterface?) {
            owner?.onNegative()
        }
    }

    override fun createDialog(): AlertDialog {
        val title = getTitle()
        val message = getMessage()
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.ram_plus_restart
                ) { di, i -> onRestartClicked(this@JalriLorTurnOffDialog, di, i) }
                .setNegativeButton(R.string.cancel
                ) { di, i -> onNegativeButton(this@JalriLorTurnOffDialog, di, i) }
                .setOnCancelListener(
                ) { di -> onDialogCancelled(this@JalriLorTurnOffDialog, di) }
                .create()
    }

    /**
     * A null title leaves the AlertDialog showing only the message.
     */
    private fun getTitle(): String? {
        return null
    }

    private fun getMessage(): String? {
        val id: Int = if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            R.string.ram_plus_turn_off_dialog_message_tablet
        } else {
            R.string.ram_plus_turn_off_dialog_message_phone
        }
        return context.getString(id)
    }

    private fun onNegative() {
        // This logs under the JalriLorOnDialog tag, the same tag the turn-on dialog uses, so both
        // appear under one tag.
        Log.d("JalriLorOnDialog", "Negative")
    }

    private fun applyAndReboot() {
        // The current size is saved as the previous one before being zeroed, so
        // JalriLorOptionDialog can preselect it later. Both writes persist even if no reboot
        // follows.
        val size = PrisaVelUtils.getExpandSize(context)
        PrisaVelUtils.setPreviousExpandSize(context, size)
        PrisaVelUtils.setExpandSize(context, 0)
        rebootDevice()
    }
}
