/*
 * Asks for confirmation before applying a given mode and restarting. Restart saves mode as the
 * expand size through PrisaVelUtils and then reboots through the base class. The Cancel button and
 * cancelling the dialog both call callback.onCompleted, so the callback hears only when the user
 * backs out. Title and message switch to tablet strings when the screen.res.tablet system property
 * is set.
 */
package app.jalrilor

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.ram.PrisaVelUtils
import app.util6.DeviceFeatures
import com.samsung.android.sm_cn.R

class JalriLorRestartDialog(context: Context, private val mode: Int, val callback: JalriLorCallback)
    : JalriLorDialog(context) {

    companion object {
        private fun onPositiveClicked(owner: JalriLorRestartDialog?, di: DialogInterface?, i: Int) {
            owner?.applyModeAndReboot()
        }

        private fun onNegativeButton(owner: JalriLorRestartDialog?, di: DialogInterface?, i: Int) {
            owner?.onNegative()
        }

        private fun onDialogCancelled(owner: JalriLorRestartDialog?, di: DialogInterface?) {
            owner?.onNegative()
        }
    }

    override fun createDialog(): AlertDialog {
        val title = getTitle()
        val message = getMessage()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.ram_plus_restart
                ) { di, i -> onPositiveClicked(this@JalriLorRestartDialog, di, i) }
                .setNegativeButton(R.string.cancel
                ) { di, i -> onNegativeButton(this@JalriLorRestartDialog, di, i) }
        builder.setOnCancelListener { di -> onDialogCancelled(this@JalriLorRestartDialog, di) }
        return builder.create()
    }

    private fun getTitle(): String? {
        // Tablets get the battery-protection title string instead of the restart title.
        val id: Int = if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            R.string.protect_battery_dialog_title
        } else {
            R.string.ram_plus_restart_dialog_title
        }

        return context.getString(id)
    }

    private fun getMessage(): String? {
        val id: Int = if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            R.string.ram_plus_restart_dialog_message_tablet
        } else {
            R.string.ram_plus_restart_dialog_message
        }
        return context.getString(id)
    }

    private fun onNegative() {
        callback.onCompleted()
    }

    private fun applyModeAndReboot() {
        // The size is written before the reboot request. If the reboot does not happen, for
        // example because PowerManager is null, the new size stays saved without a restart.
        PrisaVelUtils.setExpandSize(context, mode)
        rebootDevice()
    }
}
