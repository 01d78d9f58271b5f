/*
 * Runs a dashboard tile for power saving mode. It keeps a PowerState snapshot read from
 * PowerModeChecker, writes it into the inherited state object and publishes that object through
 * the LiveData. Construction registers a settings observer, a call-state callback and a lock-task
 * receiver, and each of them refreshes part of the snapshot; onStop removes all three, so the
 * owner must call it when finished. onUpdate rereads every field before publishing, and onClick
 * toggles the mode only when the shown subtitle matches the cached state.
 */
package app.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import app.logging2.ClickStreamLogger
import app.logging4.SaLogger
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.util5.BatteryIntentUtils
import app.util5.TimeUtils
import scanconfig.ScanItemIds
import settings.PowerModeChecker
import settings.PowerModeHelper

class PowerSavingTile(context: Context) : BaseTile(context, 1) {
    /**
     * Snapshot that updateTile reads; the sync methods, updatePowerModeDisable and the three
     * listeners write it.
     */
    private val powerState: PowerState = PowerState()
    private val manager: PowerModeChecker
    private var powerReceiver: BroadcastReceiver? = null
    private val telephonyListener: TelephonyListener = TelephonyListener()
    /**
     * Created lazily and reused while set; unregistering clears it, so the next registration
     * builds a new observer.
     */
    private var lowPowerObserver: ContentObserver? = null

    init {
        state.setSummary(context.resources.getString(R.string.power_saving_mode))
        // "10" identifies the dashboard as the caller
        manager = PowerModeChecker.Builder(context).setCaller("10").build()
        // Listeners start at construction, but nothing is published until onUpdate or one of the
        // callbacks calls updateTile.
        registerAll()
    }

    override fun onStop() {
        unregisterLowPowerObserver()
        unregisterTelephonyCallback2()
        unregisterLockTaskReceiver()
    }

    override fun onClick() {
        SemLog.d(TAG, "doExecuteFunction")
        // When execution is blocked, the click is ignored and nothing is logged.
        if (PowerModeHelper.isExecutionBlocked()) {
            return
        }

        // Compares the shown subtitle with the one the cached state would produce. For example,
        // with powerSavingOn true the expected text is btn_psm_disable, so a tile still showing
        // btn_psm_enable returns early. If no value has been published yet, the check is skipped.
        val extraFunctionInfo = getStateLiveData().value
        if (extraFunctionInfo != null && extraFunctionInfo.getSubtitle() != context.getString(
                if (powerState.powerSavingOn) R.string.btn_psm_disable else R.string.btn_psm_enable
            )
        ) {
            android.util.Log.e(TAG, "Battery state not match!!!")
            return
        }

        // The toggle uses the cached flag and leaves it unchanged; it changes later, when the
        // observer or the next onUpdate rereads it.
        val enable = !powerState.powerSavingOn
        if (manager.canSetPowerSavingMode()) {
            manager.setPowerSavingMode(enable)
        }
        // Runs even when the mode could not be set, and refreshes only the cache; the new limit
        // appears at the next updateTile.
        syncBatteryLimit()
        ClickStreamLogger.logEventWithValue(
            context.getString(R.string.action_QuickAction_PSM_ON),
            BatteryIntentUtils.getBatteryPercentage(context).toInt()
        )
    }

    override fun onUpdate() {
        SemLog.d(TAG, "update")
        // All reads happen before updateTile, so the tile is rendered from fresh values.
        syncPowerMode()
        updatePowerModeDisable()
        syncBatteryLimit()
        updateTile()
        // The show event is logged on every update at 20 percent or less: 20 logs it, 21 does not.
        if (BatteryIntentUtils.getBatteryPercentage(context) <= 20) {
            ClickStreamLogger.logEvent(context.getString(R.string.show_QuickAction_PSM))
            SaLogger.insertEventLog(context.getString(R.string.screenID_ScoreBoard), context.getString(R.string.event_Show_QuickAction_PSM))
        }
    }

    /**
     * Returns the cached limit from the last syncBatteryLimit, which is 0 before any sync.
     */
    fun getRemainingTime(): Long {
        return powerState.batteryLimit;
    }

    private fun registerLowPowerObserver() {
        var observer = lowPowerObserver
        if (observer == null) {
            observer = object : ContentObserver(Handler()) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    super.onChange(selfChange)
                    SemLog.d(TAG, "onChange low_power or mpsm_mode")
                    powerState.powerSavingOn = manager.isPowerSavingModeOn()
                    updateTile()
                }
            }
        }
        lowPowerObserver = observer
        try {
            // If registration throws, the observer is still kept in the field, so
            // unregisterLowPowerObserver tries to remove it and catches IllegalArgumentException.
            context.contentResolver.registerContentObserver(Settings.Global.getUriFor("low_power"), false, observer)
        } catch (e: java.lang.Exception) {
            android.util.Log.w(TAG, "low_power err", e)
        }
    }

    private fun registerLockTaskReceiver() {
        try {
            // A new receiver is built on each call, and the lock-task broadcast refreshes only the
            // mode-disable fields without publishing.
            powerReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    SemLog.d(TAG, "onReceiver ")
                    updatePowerModeDisable()
                }
            }
            val filter =
                IntentFilter("com.samsung.android.action.LOCK_TASK_MODE")
            SemLog.d(TAG, "registerReceiver")
            context.registerReceiver(powerReceiver, filter)
        } catch (e: Exception) {
            SemLog.w(TAG, "register receiver", e)
        }
    }

    private fun registerAll() {
        registerLowPowerObserver()
        registerTelephonyCallback2()
        registerLockTaskReceiver()
    }

    private fun registerTelephonyCallback2() {
        val tm =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The same listener instance is passed to unregisterTelephonyCallback, and its calls run
        // on the main executor.
        tm.registerTelephonyCallback(
            context.mainExecutor, telephonyListener
        )
    }

    private fun unregisterLowPowerObserver() {
        lowPowerObserver?.apply {
            try {
                context.contentResolver.unregisterContentObserver(this)
            } catch (e: IllegalArgumentException) {
                SemLog.e(TAG, "IllegalArgumentException when unregister lowPowerObserver: $e")
            }
            lowPowerObserver = null
        }
    }

    private fun unregisterLockTaskReceiver() {
        try {
            context.unregisterReceiver(powerReceiver)
            // If unregistering throws, this line is skipped and the field keeps the old receiver.
            powerReceiver = null
        } catch (e: java.lang.Exception) {
            SemLog.w(TAG, "Unregister receiver", e)
        }
    }

    private fun unregisterTelephonyCallback2() {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.unregisterTelephonyCallback(telephonyListener)
        } catch (e: NoSuchMethodError) {
        }
    }

    private fun updateTile() {
        state.apply {
            // Visibility and enabled state both follow ultraSavingOn.
            setVisible(powerState.ultraSavingOn)
            setEnabled(powerState.ultraSavingOn)
            setSubtitle(context.getString(
                if (powerState.powerSavingOn) R.string.btn_psm_disable else R.string.btn_psm_enable
            ))
            // When power saving is off and batteryLimit is 0, the summary is null and the title is
            // the plain mode name. A positive limit gives a title with the formatted duration.
            setSummary(
                if (powerState.powerSavingOn) {
                    context.getString(R.string.power_saving_mode)
                } else {
                    if (powerState.batteryLimit > 0)
                        context.getString(R.string.power_saving_mode)
                    else
                        null
                }
            )
            setTitle(
                if (powerState.powerSavingOn) {
                    context.getString(R.string.power_saving_already_on)
                } else {
                    if (powerState.batteryLimit > 0)
                        context.getString(R.string.power_saving_battery_life_title, TimeUtils.formatDuration(context, powerState.batteryLimit))
                    else
                        context.getString(R.string.power_saving_mode)
                }
            )
            setAction(powerState.label)
            // The badge is MIDDLE while power saving is on and HIGH while it is off.
            setBadge(if (powerState.powerSavingOn) ScanItemIds.Level2.MIDDLE else ScanItemIds.Level2.HIGH)
        }

        // The same state instance is published every time. Because LiveData.setValue must run on
        // the main thread, every caller of updateTile must be on it.
        getStateLiveData().setValue(state)
    }

    private fun updatePowerModeDisable() {
        SemLog.d(TAG, "updatePowerModeDisable")
        // The mode is read once, so the flag and the label come from the same state.
        val mode = manager.getPowerModeState()
        powerState.ultraSavingOn = manager.isPowerModeEnabled(mode)
        powerState.label = manager.getPowerModeLabel(mode)
    }

    private fun syncPowerMode() {
        powerState.powerSavingOn = manager.isPowerSavingModeOn()
    }

    private fun syncBatteryLimit() {
        powerState.batteryLimit = manager.getRemainingBatteryTime()
    }

    class PowerState {
        var ultraSavingOn = false
        var powerSavingOn = false
        var label: String? = null
        var batteryLimit = 0L
    }

    /**
     * Inner class, so a call-state change can refresh the mode-disable fields and republish
     * through the enclosing tile.
     */
    inner class TelephonyListener : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            SemLog.d(TAG, "TelephonyCallback onCallStateChanged: $state")
            updatePowerModeDisable()
            updateTile()
        }
    }

    companion object {
        val TAG = PowerSavingTile::class.simpleName
    }

}
