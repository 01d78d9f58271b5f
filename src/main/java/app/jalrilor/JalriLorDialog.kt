/*
 * Base for dialogs that build an AlertDialog and can reboot the device through PowerManager with a
 * fixed reason string.
 */
package app.jalrilor

import android.content.Context
import android.os.PowerManager
import androidx.appcompat.app.AlertDialog

abstract class JalriLorDialog(val context: Context) {

    abstract fun createDialog(): AlertDialog

    fun rebootDevice() {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        pm?.reboot("JalriLorChanged")
    }
}
