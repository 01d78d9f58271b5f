/*
 * Schedules the LTC background workers with WorkManager and restores or clears the hard LTC
 * notification. The long-term and fake workers are enqueued under one unique work name with
 * REPLACE, so scheduling either one replaces whatever LTC work was pending. The notification
 * methods read the hard-notification flag from LtcPreferences. clearNotificationsForUsers resets
 * that flag before cancelling notifications, so a later notifyIfNeeded does not show the
 * notification again.
 */
package battery.ltc

import android.app.NotificationManager
import android.content.Context
import android.os.UserManager
import android.util.Log
import app.battery.BatteryProtectUtils
import app.util6.SamsungCompat
import minenia.BatteryLtcNotifier
import com.samsung.android.sm.battery.prirora.LtcWorker
import com.samsung.android.sm.battery.prirora.LtcWorkerFake
import app.util5.BuildSDKVersionUtil
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class LtcExecutor(private val context: Context) {

    companion object {
        private const val LLT_LONG_TERM_NAME = "LTC-Executor-LONG"
        private const val LLT_FAKE_TERM_NAME = "LTC-Executor-FAKE"
        private const val LLT_UNIFIED_NAME = "LTC-Executor"
    }


    private fun enqueueWork(workRequest: PeriodicWorkRequest) {
        // Both schedule methods pass the same LLT_UNIFIED_NAME with REPLACE; only the names given
        // to addTag() differ.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(LLT_UNIFIED_NAME, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        Log.d(LLT_UNIFIED_NAME, "Executed")
    }

    fun scheduleLongTerm() {
        // Runs LtcWorker once a day, with the first run no sooner than 15 minutes after
        // enqueueing.
        val workRequest = PeriodicWorkRequest.Builder(
            LtcWorker::class.java,
            1,
            TimeUnit.DAYS
        ).setInitialDelay(15, TimeUnit.MINUTES)
            .addTag(LLT_LONG_TERM_NAME).build()

        enqueueWork(workRequest)
    }

    fun scheduleFake() {
        // Runs LtcWorkerFake every 15 minutes, the shortest period WorkManager allows, with no
        // initial delay.
        val workRequest = PeriodicWorkRequest.Builder(LtcWorkerFake::class.java, 15, TimeUnit.MINUTES)
            .addTag(LLT_FAKE_TERM_NAME)
            .build()

        enqueueWork(workRequest)
    }

    fun notifyIfNeeded() {
        // The flag is read fresh from shared preferences on each call; nothing is shown when it is
        // false.
        val preferences = LtcPreferences(context)
        if (preferences.isHardNotificationShown()) {
            val notification = BatteryLtcNotifier(context)
            notification.showHardNotification()
        }
    }

    /**
     *  Resets the hard notification state, cancels the LTC notifications of every user
     *  and resets the LTC state; otherwise falls back to [notifyIfNeeded].
     */
    fun clearNotificationsForUsers() {
        if (BuildSDKVersionUtil.isSemPlatformAtLeast150100()) {
            val pref = LtcPreferences(context)
            if (pref.isHardNotificationShown()) {
                Log.i(LLT_UNIFIED_NAME, "getHardNotificationShownState true, so change to false")
                pref.setHardNotificationShown(false)
            }

            val usm = context.getSystemService(Context.USER_SERVICE) as UserManager
            val userProfileList = usm.users
            Log.i(LLT_UNIFIED_NAME, "userProfileList : $userProfileList")

            for (user in userProfileList) {
                val userHandle = user.userHandle
                // The local context shadows the field: it is this user's package context, used
                // only to reach that user's NotificationManager. setLtcState below uses the outer
                // context through this.context.
                val context = SamsungCompat.createPackageContextForHandle(context, context.packageName, userHandle)
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
                notificationManager.cancel(2010)
                notificationManager.cancel(2011)
                // Runs once per user in the loop, always with the same outer context and state 0.
                BatteryProtectUtils.setLtcState(this.context, 0)
            }
        } else {
            notifyIfNeeded()
        }
    }
}
