/*
 * Defines the contract for long-time-charge notifiers, plus a shared helper that does most of
 * their work. Implementations supply the target activity through createIntent. They forward
 * opening, posting and PendingIntent creation to NotifierHelper, which calls createIntent and
 * createPendingIntent back on the same notifier. Each posted notification carries a content intent
 * and an action, both opening that activity with a from_ltc_noti extra such as "2011/button".
 * Opening cancels the soft (2010) and hard (2011) notifications and resets the LTC state.
 */
package minenia

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.battery.BatteryProtectUtils
import com.samsung.android.sm_cn.R
import app.logging4.SaLogger
import battery.ltc.LtcPreferences
import notification.NotificationHelper
import app.util5.AppUtils
import app.util5.BuildSDKVersionUtil

/**
 * encapsulation Long time Charge notifications display
 *
 * The notification includes a Settings action button that launches the activity from [createIntent].
 */
interface LtcNotifier {
    /**
     * Called when the user opens the LTC screen; screenId is passed through to the event log.
     */
    fun handleOpen(context: Context, screenId: String?)

    /**
     * Implementations name this parameter requestCode; NotifierHelper passes 2371 or 2372 here.
     */
    fun createPendingIntent(context: Context, id: Int, from: String): PendingIntent

    /**
     * Posts the dismissible notification under id 2010.
     */
    fun showSoftNotification()

    /**
     * Posts the ongoing notification under id 2011, after cancelling 2010.
     */
    fun showHardNotification()

    /**
     * Returns an Intent for the activity to open; the helper then sets its package, flags and
     * extra.
     */
    fun createIntent(context: Context): Intent

    // common functionality shared by the notifiers
    object NotifierHelper {
        /**
         * The soft notification is cancelled first, then the hard one is cancelled and its flag
         * handled, and the state is reset to 0 last. So after an open, no LTC notification from
         * these ids remains and the state reads as reset.
         */
        fun handleOpen(notifier: LtcNotifier, context: Context, screenId: String?) {
            cancelSoftNotification(notifier, context)
            disableLtcIfEnabled(notifier, context, screenId)

            // reset the LTC state
            BatteryProtectUtils.setLtcState(context, 0)
        }

        /**
         * Always cancels the hard notification, but logs the disabled-by-user event only when the
         * stored flag says the hard notification was shown. Clearing the flag afterwards means a
         * second open logs nothing.
         */
        fun disableLtcIfEnabled(notifier: LtcNotifier, context: Context, screenId: String?) {
            // hard notification id
            NotificationHelper.cancelNotification(
                context,
                2011
            )

            val prefs = LtcPreferences(context)
            if (prefs.isHardNotificationShown()) {
                SaLogger.insertEventLog(
                    screenId,
                    context.getString(R.string.eventID_LTC_Disabled_By_User),
                    BatteryProtectUtils.getGarraTixMode(context).toString()
                )
                prefs.setHardNotificationShown(false)
            }
        }

        fun cancelSoftNotification(
            notifier: LtcNotifier,
            context: Context
        ) {
            // soft notification id
            NotificationHelper.cancelNotification(
                context,
                2010
            )
        }

        fun postNotification(
            notifier: LtcNotifier,
            context: Context, id: Int,
            title: String,
            content: String,
            setOngoing: Boolean
        ) {
            // Cancelling first means the re-post replaces any notification already shown under
            // this id, instead of only updating it.
            NotificationHelper.cancelNotification(context, id)

            // The notification body and the Settings button use different request codes, 2371 and
            // 2372, so they get separate PendingIntents and each keeps its own from extra. For id
            // 2010 the extras are "2010/notification" and "2010/button".
            val contentIntent =
                notifier.createPendingIntent(
                    context,
                    2371,
                    "$id/notification"
                )

            val settingsIntent =
                notifier.createPendingIntent(
                    context,
                    2372,
                    "$id/button"
                )

            // Posts on the "BATTERY" channel; setOngoing(true) is used for the hard notification
            // so the user cannot simply swipe it away.
            val builder = NotificationHelper.NotificationBuilder(context, "BATTERY")
                .setContentTitle(title)
                .setContentText(content)
                // Set to open setting activity when click this notification
                .setContentIntent(contentIntent)
                .setBigText(title, content)
                // Add Settings button in this notification
                .addAction(
                    NotificationCompat.Action.Builder(
                        0, context.getString(R.string.settings),
                        settingsIntent
                    )
                        .build()
                )
                .setOngoing(setOngoing)

            // When isOverUOs() is true, the android.substName extra swaps the app name in the
            // notification header for the battery title, and a fixed battery-protection icon with
            // color 0 is used. Otherwise the icon comes from AppUtils.
            val finalBuilder = if (BuildSDKVersionUtil.isOverUOs()) {
                val substName = Bundle().apply {
                    putString(
                        "android.substName",
                        context.getString(R.string.title_battery)
                    )
                }

                builder.addExtras(substName)
                    .setSmallIcon(R.drawable.stat_notify_battery_protection)
                    .setColor(0)
            } else {
                builder.setSmallIcon(AppUtils.getNotificationIcon())
            }

            // The notification is built and posted under the same id that was cancelled above.
            finalBuilder.buildHelper().postNotification(context, id)
        }

        /**
         * The function to create a PendingIntent which launches the activity from [LtcNotifier.createIntent].
         *
         * @param context a context
         * @param requestCode request code
         * @param from put as the from_ltc_noti extra
         */
        fun createActivityIntent(
            notifier: LtcNotifier,
            context: Context,
            requestCode: Int,
            from: String,
        ): PendingIntent {
            // The Intent comes from the notifier, so each implementation decides which activity
            // opens.
            val protectionIntent = notifier.createIntent(context)

            // NEW_TASK is needed to start an activity from a notification outside any activity.
            // CLEAR_TASK makes the target start in a fresh task rather than reuse an existing one.
            protectionIntent.setPackage(context.packageName)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                .putExtra(
                    "from_ltc_noti",
                    from
                )

            // FLAG_CANCEL_CURRENT drops any existing PendingIntent that matches this request code
            // and intent, so the new from extra takes effect. FLAG_IMMUTABLE stops the receiver
            // from changing the intent.
            return PendingIntent.getActivity(
                context, requestCode, protectionIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
