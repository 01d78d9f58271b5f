/*
 * Posts the long-time-charge notifications that quote the current battery protection threshold: a
 * dismissible soft one under id 2010 and an ongoing hard one under id 2011. Tap handling, intent
 * creation and posting are passed to NotifierHelper, which calls back into createIntent and
 * createPendingIntent here. Showing the hard notification cancels the soft one first. Both texts
 * pick a tablet-specific string when the screen.res.tablet system property is set.
 */
package minenia

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.battery.BatteryProtectUtils
import com.samsung.android.sm.battery.ui.protection.BatteryProtectionActivity
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import minenia.LtcNotifier.NotifierHelper
import notification.NotificationHelper
import app.util6.DeviceFeatures

/**
 * encapsulation Long time Charge notifications display
 *
 * The notifications mention the battery protection threshold and open [BatteryProtectionActivity].
 */
class BatteryProtectionNotifier(private val context: Context) : LtcNotifier {
    override fun handleOpen(context: Context, screenId: String?) {
        NotifierHelper.handleOpen(this, context, screenId)
    }

    override fun createPendingIntent(context: Context, requestCode: Int, from: String): PendingIntent {
        return NotifierHelper.createActivityIntent(this, context, requestCode, from)
    }

    override fun showSoftNotification() {
        SemLog.i(TAG, "createSoftNotification")
        // The threshold is read on every call, so the text reflects the setting at the time of
        // posting.
        val threshold = BatteryProtectUtils.getThreshold(context)

        val title =
            context.resources.getString(R.string.battery_protection_ltc_soft_noti_title)
        var content: String

        val stringId =
            if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                R.string.battery_protection_ltc_soft_noti_content_tablet
            } else {
                R.string.battery_protection_ltc_soft_noti_content
            }

        // Format arguments are the count 2 followed by the threshold twice, in the order the
        // chosen string's placeholders expect.
        val softTime = 2
        content = context.resources.getString(
            stringId,
            softTime, threshold, threshold,
        )

        // soft notification id
        showNotification(
            context,
            2010, title, content, false
        )
    }

    /**
     * Cancels the soft notification, then posts an ongoing one under the hard id.
     */
    override fun showHardNotification() {
        SemLog.i(TAG, "createHardNotification")
        // soft notification id
        NotificationHelper.cancelNotification(
            context,
            2010
        )
        // The threshold is read again rather than reused, so it matches the setting at the time
        // this notification is posted.
        val threshold = BatteryProtectUtils.getThreshold(context)

        val title = context.resources.getString(R.string.battery_protection_ltc_noti_title)
        var content: String

        val stringId =
            if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                R.string.battery_protection_ltc_noti_content_tablet
            } else {
                R.string.battery_protection_ltc_noti_content
            }

        // The hard text uses the count 7 in place of the soft text's 2; the threshold arguments
        // are the same.
        val hardTime = 7
        content = context.resources.getString(
            stringId,
            hardTime, threshold, threshold
        )

        // hard notification id
        showNotification(
            context,
            2011, title, content, true
        )
    }

    /**
     * This is the activity that both the content tap and the Settings button open.
     */
    override fun createIntent(context: Context): Intent {
        return Intent(context, BatteryProtectionActivity::class.java)
    }

    /**
     * Any notification already posted under the same id is cancelled before the new one is posted.
     */
    fun showNotification(
        context: Context,
        id: Int,
        title: String,
        content: String,
        setOngoing: Boolean,
    ) {
        NotifierHelper.postNotification(this, context, id, title, content, setOngoing)
    }

    companion object {
        private const val TAG = "LTC-Manager"
    }
}
