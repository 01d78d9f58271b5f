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
import s1.d_2
import s1.p_2
import s1.v_2
import java.util.concurrent.TimeUnit

class LtcExecutor(private val context: Context) {

    companion object {
        private const val LLT_LONG_TERM_NAME = "LTC-Executor-LONG"
        private const val LLT_FAKE_TERM_NAME = "LTC-Executor-FAKE"
        private const val LLT_UNIFIED_NAME = "LTC-Executor"
    }


    private fun enqueueWork(workRequest: p_2) {
        // Both schedule methods pass the same LLT_UNIFIED_NAME with REPLACE; only the names given
        // to a() differ.
        v_2.f(context)
            .c(LLT_UNIFIED_NAME, d_2.REPLACE, workRequest)
        Log.d(LLT_UNIFIED_NAME, "Executed")
    }

    fun scheduleLongTerm() {
        val workRequest = p_2.a_2(
            LtcWorker::class.java,
            1,
            TimeUnit.DAYS
        ).k(15, TimeUnit.MINUTES)
            .a(LLT_LONG_TERM_NAME).b()

        enqueueWork(workRequest)
    }

    fun scheduleFake() {
        val workRequest = p_2.a_2(LtcWorkerFake::class.java, 15, TimeUnit.MINUTES)
            .a(LLT_FAKE_TERM_NAME)
            .b()

        enqueueWork(workRequest)
    }

    /**
     * Reposts the hard notification only if the stored flag says it was shown.
     */
    fun notifyIfNeeded() {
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
            // Written only when currently true, so an unset flag costs no write.
            if (pref.isHardNotificationShown()) {
                Log.i(LLT_UNIFIED_NAME, "getHardNotificationShownState true, so change to false")
                pref.setHardNotificationShown(false)
            }

            val usm = context.getSystemService(Context.USER_SERVICE) as UserManager
            val userProfileList = usm.semGetUsers()
            Log.i(LLT_UNIFIED_NAME, "userProfileList : $userProfileList")

            // With an empty user list nothing is cancelled and the LTC state is not reset.
            for (user in userProfileList) {
                val userHandle = user.userHandle
                // This shadows the property: the per-user context is used for cancelling, and
                // this.context below reaches the original.
                val context = SamsungCompat.createPackageContextForHandle(context, context.packageName, userHandle)
                val mNM = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
                // cancel(id) removes only notifications posted under that id without a tag.
                mNM.cancel(2010)
                mNM.cancel(2011)
                BatteryProtectUtils.setLtcState(this.context, 0)
            }
        } else {
            notifyIfNeeded()
        }
    }
}
