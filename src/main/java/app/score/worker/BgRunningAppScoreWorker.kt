/*
 * Scans background-running apps through BackgroundRunningAppFactory, fills the shared optData with
 * the found apps and their summed durations, and notifies the listener. The manual fix
 * (onListUpdated) and autoFix kill running apps and then clear optData, reporting through
 * onOptChanged and onOptAdded respectively, while scan reports through onOptRemoved. Both fixes
 * copy totalUsage into the timestamp, so the value they report comes from the most recent scan.
 */
package app.score.worker

import android.content.Context
import android.util.Log
import app.background.BackgroundRunningAppFactory
import app.logging2.ClickStreamLogger
import app.logging4.SaLogger
import app.score.listener.ListListener
import app.score.listener.OptDataListener
import app.scoreboard2.RamCleanItem
import com.samsung.android.sm.common.data.AppData
import com.samsung.android.sm.common.data.BgAppData
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.sm.score.data.OptData
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import kotlin.math.min

class BgRunningAppScoreWorker(context: Context, dataListener: OptDataListener) :
    ScoreWorker(context, dataListener), ListListener {

    /**
     * Created on the first scan or fix, not at construction.
     */
    private val scoreManager: BackgroundRunningAppFactory by lazy {
        BackgroundRunningAppFactory(context, false)
    }

    /**
     * Sum of the durations from the last scan. It is zeroed at the start of each scan and left
     * unchanged by resetOptData.
     */
    private var totalUsage: Long = 0

    override fun initOptData() {
        optData = OptData(RamCleanItem.TYPE_RAM_CLEAN)
        optData.ignoredCount = 32
    }

    override fun onListUpdated(pkgList: ArrayList<AppData>) {
        SemLog.d(TAG, "do Manual Fix")
        // kill type for a manual fix
        scoreManager.killRunningApps(2006)

        // After the kill, the list, selectedCount and sizeLimit are emptied, but the timestamp
        // keeps the last scanned total.
        optData.appList.clear()
        optData.selectedCount = 0
        optData.sizeLimit = 0
        optData.timestamp = totalUsage
        optData.updateFlags(false)

        listener.onOptChanged(optData)
    }

    override fun autoFix(fixType: Int) {
        SemLog.d(TAG, "do Auto Fix ")
        // kill type for an automatic fix
        scoreManager.killRunningApps(2007)

        optData.appList.clear()
        optData.selectedCount = 0
        optData.sizeLimit = 0
        optData.timestamp = totalUsage
        optData.updateFlags(false)

        listener.onOptAdded(optData)
    }

    override fun scan(scanType: Int) {
        SemLog.d(TAG, "doScan")

        val scannedApps =
            scoreManager.getRunningApps(1001)
        // settings and system service packages are not reported
        scannedApps.remove(PkgUid("com.android.settings"))
        scannedApps.remove(PkgUid("com.android.settings.intelligence"))
        scannedApps.remove(PkgUid("com.samsung.android.scpm"))
        // Runs after the three removals, so the excluded packages are not passed to updatePss.
        scoreManager.updatePss(scannedApps)

        // collectBgApps adds onto totalUsage, so without this reset the totals would grow across
        // scans.
        totalUsage = 0
        val bgAppList = collectBgApps(scannedApps)

        optData.sizeLimit = totalUsage
        optData.appList = bgAppList
        // Caps the selection at 10. For example, 14 apps give 10 and 3 apps give 3.
        optData.selectedCount = min(bgAppList.size, 10)

        // show scanned result of running apps
        for (appData in bgAppList) {
            Log.i(TAG, "scanned : " + appData.packageName)
        }

        // The listener is notified even when nothing was found. Only the flags differ.
        optData.updateFlags(bgAppList.isNotEmpty())
        listener.onOptRemoved(optData)

        // Analytics events are sent only when at least one app was found.
        if (bgAppList.isNotEmpty()) {
            ClickStreamLogger.logEvent(
                context.getString(R.string.show_QuickAction_BackgroundRunningApp)
            )

            SaLogger.insertEventLog(
                context.getString(R.string.screenID_ScoreBoard),
                context.getString(R.string.event_show_QuickAction_BackgroundRunningApp)
            )
        }
    }

    private fun collectBgApps(scannedApps: Map<PkgUid, BgAppData>): ArrayList<AppData> {
        val appList = ArrayList<AppData>()
        // Keys are ignored. Each BgAppData is added as an AppData, and its duration is added to
        // totalUsage as a side effect. Example: durations 1000 and 2500 leave totalUsage at 3500.
        for ((_, value) in scannedApps) {
            totalUsage += value.duration

            appList.add(value)
        }
        return appList
    }

    override fun resetOptData() {
        // Clears the fields this worker sets on top of the base reset.
        super.resetOptData()

        optData.sizeLimit = 0
        optData.appList.clear()
        optData.timestamp = 0
    }

    companion object {
        const val TAG: String = "BgRunningAppScoreWorker"
    }
}
