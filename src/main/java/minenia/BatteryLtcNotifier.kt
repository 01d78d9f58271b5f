/*
 * Posts the two long-time-charge notifications: a dismissible soft one under id 2010 and an
 * ongoing hard one under id 2011, both opening BatteryActivity. Building, posting, tap handling
 * and PendingIntent creation are all passed to NotifierHelper, which calls createIntent and
 * createPendingIntent back on this object. Showing the hard notification first cancels the soft
 * one.
 */
package minenia

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.samsung.android.sm.battery.ui.BatteryActivity
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import minenia.LtcNotifier.NotifierHelper
import notification.NotificationHelper
import app.util6.DeviceFeatures

/**
 * Long time charge notifier that opens [BatteryActivity].
 */
class BatteryLtcNotifier(private val context: Context) : LtcNotifier {
    /**
     * Cancels both notifications, logs and clears the hard-shown flag if it was set, then resets
     * the LTC state to 0.
     */
    override fun handleOpen(context: Context, screenId: String?) {
        NotifierHelper.handleOpen(this, context, screenId)
    }

    override fun createPendingIntent(context: Context, requestCode: Int, from: String): PendingIntent {
        return NotifierHelper.createActivityIntent(this, context, requestCode, from)
    }

    override fun showSoftNotification() {
        SemLog.i(TAG, "createSoftNotification")
        val title =
            context.resources.getString(R.string.protect_battery_ltc_noti_title_1st)

        // Tablets get their own plural wording, chosen by the screen.res.tablet system property.
        val contentResId =
            if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                R.plurals.protect_battery_ltc_noti_soft_content_tablet
            } else {
                R.plurals.protect_battery_ltc_noti_soft_content
            }

        // The value 2 is passed both as the plural quantity and as the format argument, so the
        // text uses the plural form for 2 and shows 2.
        val softTime = 2
        val content =
            context.resources.getQuantityString(
                contentResId,
                softTime, softTime
            )


        // soft notification id
        showNotification(
            context,
            2010,
            title, content, false
        )
    }

    /**
     * Replaces the soft notification with an ongoing one, and uses 15 as both the plural quantity
     * and the format argument.
     */
    override fun showHardNotification() {
        SemLog.i(TAG, "createHardNotification")
        // soft notification id
        NotificationHelper.cancelNotification(
            context,
            2010
        )
        val title =
            context.resources.getString(R.string.protect_battery_ltc_noti_title_2nd)

        val contentResId =
            if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                R.plurals.protect_battery_ltc_noti_hard_content_tablet
            } else {
                R.plurals.protect_battery_ltc_noti_hard_content
            }

        val hardTime = 15
        val content =
            context.resources.getQuantityString(
                contentResId,
                hardTime, hardTime
            )

        // hard notification id
        showNotification(
            context,
            2011,
            title, content, true
        )
    }

    /**
     * This is the activity that both the content tap and the Settings button open.
     */
    override fun createIntent(context: Context): Intent {
        return Intent(context, BatteryActivity::class.java)

    }

    /**
     * Any notification already posted under the same id is cancelled before the new one is posted.
     */
    fun showNotification(
        context: Context,
        id: Int, title: String, content: String, setOngoing: Boolean,
    ) {
        NotifierHelper.postNotification(this, context, id, title, content, setOngoing)
    }

    companion object {
        private const val TAG = "LTC-Manager"
    }
}
