/*
 * Confirms turning the expand size on with a chosen mode and restarting. Restart writes mode as
 * the expand size and reboots through the base class. Cancel and dialog cancel only log and save
 * nothing. There is no title, and the message uses the tablet string when the screen.res.tablet
 * system property is set. It takes no callback, so callers are not told the outcome.
 */
package app.jalrilor

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import androidx.appcompat.app.AlertDialog
import app.ram.PrisaVelUtils
import app.util6.DeviceFeatures
import com.samsung.android.sm_cn.R

class JalriLorTurnOnDialog(context: Context, private val mode: Int)
    : JalriLorDialog(context) {

    companion object {
        private fun onRestartClicked(owner: JalriLorTurnOnDialog?, di: DialogInterface?, i: Int) {
            owner?.applyModeAndReboot()
        }

        private fun onNegativeButton(owner: JalriLorTurnOnDialog?, di: DialogInterface?, i: Int) {
            owner?.onNegative()
        }

        private fun onDialogCancelled(owner: JalriLorTurnOnDialog?, di: DialogInterface?) {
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
                ) { di, i -> onRestartClicked(this@JalriLorTurnOnDialog, di, i) }
                .setNegativeButton(R.string.cancel
                ) { di, i -> onNegativeButton(this@JalriLorTurnOnDialog, di, i) }
        builder.setOnCancelListener { di -> onDialogCancelled(this@JalriLorTurnOnDialog, di) }
        return builder.create()
    }

    private fun getTitle(): String? {
        return null
    }

    private fun getMessage(): String? {
        val id: Int = if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            R.string.ram_plus_turn_on_dialog_message_tablet
        } else {
            R.string.ram_plus_turn_on_dialog_message_phone
        }
        return context.getString(id)
    }

    private fun onNegative() {
        Log.d("JalriLorOnDialog", "Negative")
    }

    private fun applyModeAndReboot() {
        // Unlike turning off, this leaves the previous size untouched, so JalriLorOptionDialog
        // keeps preselecting the last value saved at turn-off.
        PrisaVelUtils.setExpandSize(context, mode)
        rebootDevice()
    }
}
