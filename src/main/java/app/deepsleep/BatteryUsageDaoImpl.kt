/*
 * Builds battery-usage summaries for the last seven days from the device health manager's stats
 * and keeps them in memory for callers to read. A caller sets the recent cutoff with setTimestamp,
 * then calls setLevel, which fetches records in 12-hour windows and hands them to processStats.
 * That pass first adds each record's discharge, power and screen times to the overall, recent,
 * per-day, two-hourly and half-hourly buckets. It then adds per-app and per-system-drain entries
 * to all of those buckets except the half-hourly ones. The getters return the live maps, so
 * readers see later updates.
 */
package app.deepsleep

import android.content.Context
import android.util.Log
import app.battery3.BatteryUsageUtils
import app.battery.usage.DeviceUsageEntity
import com.samsung.android.sdhms.SemBatteryStats
import com.samsung.android.sdhms.SemDeviceHealthManager
import com.samsung.android.sm.battery.entity.AppUsageEntity
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.util.SemLog
import app.util5.AppLabelCache
import app.util5.BuildSDKVersionUtil
import app.util5.PkgUtils
import java.util.Calendar

/**
 * Nothing in this class clears the totals, so each setLevel call adds onto whatever earlier calls
 * accumulated.
 */
class BatteryUsageDaoImpl(private val context: Context) : StatsStore {

    companion object {
        private const val LOG_TAG = "DC.BatteryUsageDaoImpl"
    }

    /**
     * Cutoff for recentTotals: only records whose end timestamp is at or after it count as recent.
     * While it stays 0, every record with a non-negative end timestamp counts as recent.
     */
    private var startTime: Long = 0L
    private val deviceHealthManager = SemDeviceHealthManager()
    /**
     * Holds -1 until loadSystemUids finds the package; getPackagesForUid maps this uid to a fixed
     * package name instead of looking it up.
     */
    private var systemUiUid = -1
    private var welnetixUid = -1
    /**
     * Set once in init; when false, an app's bluetooth scan count is never copied into or added to
     * its entity's state.
     */
    private var isEnabled = false

    /**
     * Receives every fetched record whose day is in range, regardless of the recent cutoff.
     */
    private val overallTotals = DeviceUsageEntity()
    private val recentTotals = DeviceUsageEntity()

    /**
     * Keyed by days ago, 0 to 6; records outside that range are skipped before any of these maps
     * are touched.
     */
    private val dailyTotals = mutableMapOf<Int, DeviceUsageEntity>()
    /**
     * Per day, keyed by even hours 0, 2, ..., 22, so there are twelve buckets of two hours each.
     */
    private val hourlyTotals = mutableMapOf<Int, MutableMap<Int, DeviceUsageEntity>>()
    /**
     * Per day, 48 half-hour buckets keyed 0 to 47; they receive only totals, never per-app
     * entries.
     */
    private val halfHourTotals = mutableMapOf<Int, MutableMap<Int, DeviceUsageEntity>>()

    /**
     * Every bucket is created up front so the !! lookups later find it. This holds only while
     * getEvenHour returns one of the twelve even keys and getHalfHourIndex returns a value from 0
     * to 47; any other value makes the lookup throw NullPointerException.
     */
    init {
        loadSystemUids()
        isEnabled = BuildSDKVersionUtil.isOverUOs()

        // Initialize the maps
        for (i in 0..6) {
            dailyTotals[i] = DeviceUsageEntity()
            hourlyTotals[i] = mutableMapOf()
            halfHourTotals[i] = mutableMapOf()
            for (j in 0 until 24 step 2) {
                hourlyTotals[i]?.put(j, DeviceUsageEntity())
            }
            for (k in 0..47) {
                halfHourTotals[i]?.put(k, DeviceUsageEntity())
            }
        }
    }

    /**
     * Returns the live mutable map, not a copy, so its values change as later setLevel calls
     * accumulate more data.
     */
    override fun getCountMap(): Map<Int, DeviceUsageEntity> = dailyTotals

    override fun setTimestamp(timestamp: Long) {
        startTime = timestamp
    }

    /**
     * Recent bucket: only records ending at or after the setTimestamp cutoff.
     */
    override fun getStatus(): DeviceUsageEntity {
        return recentTotals
    }

    override fun getFlagMap(): Map<Int, Map<Int, DeviceUsageEntity>> {
        return hourlyTotals
    }

    override fun getEntry(): DeviceUsageEntity {
        return overallTotals
    }

    override fun getRecordMap(): Map<Int, Map<Int, DeviceUsageEntity>> {
        return halfHourTotals
    }

    /**
     * Level 0 starts at midnight six days ago (milliseconds are not cleared), level 1 exactly 24
     * hours before now, and any other level starts at now. The fetch then always spans fourteen
     * 12-hour windows, 7 days from that start. So level 0 reaches into the current day, and level
     * 1 covers the last day plus windows after now.
     */
    override fun setLevel(level: Int) {
        val calendar = Calendar.getInstance()

        when (level) {
            0 -> calendar.apply {
                add(Calendar.DAY_OF_YEAR, -6)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }

            1 -> calendar.add(Calendar.DAY_OF_YEAR, -1)

        }

        val statsList = queryBatteryStats(calendar)

        // An empty fetch returns here and leaves every total unchanged.
        if (statsList.isEmpty()) {
            Log.e(LOG_TAG, "Battery stats list is null or empty")
            return
        }

        processStats(statsList)
    }

    // Adds one app's usage to the recent, overall, daily and two-hourly totals.
    private fun accumulateAppUsage(
        appUsage: SemBatteryStats.AppDetailUsage,
        endTimestamp: Long,
        daysAgo: Int,
        evenHour: Int
    ) {
        // Only the recent bucket is gated by the cutoff; the overall, daily and two-hourly buckets
        // take every in-range record.
        if (endTimestamp >= startTime) {
            // Update Recent Summary
            if (recentTotals.appUsageEntityList.containsKey(appUsage.uid)) {
                // An existing entry gets this record's values added and its usageAmount recomputed
                // against the bucket's current totals.
                recentTotals.appUsageEntityList[appUsage.uid]?.run {
                    addAppUsage(
                        appUsage,
                        this,
                        recentTotals.totalUsageMah,
                        recentTotals.totalDischarge
                    )
                }
            } else {
                // createAppUsageEntity returns null for a hidden or unnamed uid. Nothing is stored
                // then, so the same uid goes through the filter again on every later record.
                createAppUsageEntity(
                    appUsage,
                    recentTotals.totalUsageMah,
                    recentTotals.totalDischarge
                )?.let {
                    recentTotals.appUsageEntityList[appUsage.uid] = it
                }
            }
        }

        // Update Overall Summary
        if (overallTotals.appUsageEntityList.containsKey(appUsage.uid)) {
            overallTotals.appUsageEntityList[appUsage.uid]?.run {
                addAppUsage(
                    appUsage,
                    this,
                    overallTotals.totalUsageMah,
                    overallTotals.totalDischarge
                )
            }
        } else {
            createAppUsageEntity(
                appUsage,
                overallTotals.totalUsageMah,
                overallTotals.totalDischarge
            )?.let {
                overallTotals.appUsageEntityList[appUsage.uid] = it
            }
        }

        // Update Daily Summary
        val dailyUsage = dailyTotals[daysAgo]!!

        if (dailyUsage.appUsageEntityList.containsKey(appUsage.uid)) {
            dailyUsage.appUsageEntityList[appUsage.uid]?.run {
                addAppUsage(
                    appUsage,
                    this,
                    dailyUsage.totalUsageMah,
                    dailyUsage.totalDischarge
                )
            }
        } else {
            createAppUsageEntity(
                appUsage,
                dailyUsage.totalUsageMah,
                dailyUsage.totalDischarge
            )?.let {
                dailyUsage.appUsageEntityList[appUsage.uid] = it
            }
        }

        // Update Hourly Summary (Flag Map)
        val hourlyUsage = hourlyTotals[daysAgo]!![evenHour]!!

        if (hourlyUsage.appUsageEntityList.containsKey(appUsage.uid)) {
            hourlyUsage.appUsageEntityList[appUsage.uid]?.run {
                addAppUsage(
                    appUsage,
                    this,
                    hourlyUsage.totalUsageMah,
                    hourlyUsage.totalDischarge
                )
            }
        } else {
            createAppUsageEntity(
                appUsage,
                hourlyUsage.totalUsageMah,
                hourlyUsage.totalDischarge
            )?.let {
                hourlyUsage.appUsageEntityList[appUsage.uid] = it
            }
        }
    }

    /**
     * Does the same four-bucket update as accumulateAppUsage, but for system drains. Their entries
     * live in the same appUsageEntityList as app entries and are keyed by drain type instead of
     * uid.
     */
    private fun accumulateSysUsage(
        sysUsage: SemBatteryStats.SysDetailUsage,
        endTimestamp: Long,
        daysAgo: Int,
        evenHour: Int
    ) {

        if (endTimestamp >= startTime) {

            // Update Recent Summary
            if (recentTotals.appUsageEntityList.containsKey(sysUsage.drainType)) {
                recentTotals.appUsageEntityList[sysUsage.drainType]?.run {
                    addSysUsage(
                        sysUsage,
                        this,
                        recentTotals.totalUsageMah,
                        recentTotals.totalDischarge
                    )
                }
            } else {
                createSysUsageEntity(
                    sysUsage,
                    recentTotals.totalUsageMah,
                    recentTotals.totalDischarge
                )?.let {
                    recentTotals.appUsageEntityList[sysUsage.drainType] = it
                }
            }
        }

        // Update Overall Summary
        if (overallTotals.appUsageEntityList.containsKey(sysUsage.drainType)) {
            overallTotals.appUsageEntityList[sysUsage.drainType]?.run {
                addSysUsage(
                    sysUsage,
                    this,
                    overallTotals.totalUsageMah,
                    overallTotals.totalDischarge
                )
            }
        } else {
            createSysUsageEntity(
                sysUsage,
                overallTotals.totalUsageMah,
                overallTotals.totalDischarge
            )?.let {
                overallTotals.appUsageEntityList[sysUsage.drainType] = it
            }
        }

        // Update Daily Summary
        val dailyUsage = dailyTotals[daysAgo]!!

        if (dailyUsage.appUsageEntityList.containsKey(sysUsage.drainType)) {
            dailyUsage.appUsageEntityList[sysUsage.drainType]?.run {
                addSysUsage(
                    sysUsage,
                    this,
                    dailyUsage.totalUsageMah,
                    dailyUsage.totalDischarge
                )
            }
        } else {
            createSysUsageEntity(
                sysUsage,
                dailyUsage.totalUsageMah,
                dailyUsage.totalDischarge
            )?.let {
                dailyUsage.appUsageEntityList[sysUsage.drainType] = it
            }
        }

        // Update Hourly Summary (Flag Map)
        val hourlyUsage = hourlyTotals[daysAgo]!![evenHour]!!

        if (hourlyUsage.appUsageEntityList.containsKey(sysUsage.drainType)) {
            hourlyUsage.appUsageEntityList[sysUsage.drainType]?.run {
                addSysUsage(
                    sysUsage,
                    this,
                    hourlyUsage.totalUsageMah,
                    hourlyUsage.totalDischarge
                )
            }
        } else {
            createSysUsageEntity(
                sysUsage,
                hourlyUsage.totalUsageMah,
                hourlyUsage.totalDischarge
            )?.let {
                hourlyUsage.appUsageEntityList[sysUsage.drainType] = it
            }
        }
    }

    /**
     * Queries fourteen consecutive 12-hour windows starting at the calendar's time and
     * concatenates the results in window order. The calendar is advanced in place, so the caller's
     * instance ends 7 days after its starting point. A window whose query returns null adds
     * nothing.
     */
    private fun queryBatteryStats(calendar: Calendar): List<SemBatteryStats> {
        val startDate = calendar.time
        // The logged end is the current time, even though the last window may end later.
        val endDate = Calendar.getInstance().time
        SemLog.i(LOG_TAG, "Load battery stats data , startTime : $startDate, endTime : $endDate")
        val semBatteryStats: ArrayList<SemBatteryStats> = ArrayList()
        for (i in 0 until 14) {
            val queryResults: List<SemBatteryStats>? = deviceHealthManager.getBatteryStats(
                0,
                calendar.timeInMillis,
                calendar.timeInMillis + 12 * 60 * 60L * 1000L,
                true
            )
            if (queryResults != null) {
                semBatteryStats.addAll(queryResults)
            }
            // Moves to the next window, so each window's end equals the next one's start: a start
            // of 00:00 gives 00:00–12:00, then 12:00–24:00, and so on.
            calendar.add(Calendar.HOUR, 12)
        }
        return semBatteryStats
    }

    /**
     * The two cached uids resolve to fixed package names without a lookup. The branches are tested
     * in order, so if both cached uids are equal, the system UI name wins.
     */
    private fun getPackagesForUid(uid: Int): Array<String>? {
        return when (uid) {
            systemUiUid -> arrayOf("com.android.systemui")
            welnetixUid -> arrayOf("com.samsung.android.welnetix.agent")
            else -> BatteryUsageUtils.getPackageNameForUid(context, uid)
        }
    }

    /**
     * Builds a fresh entry from one record. It returns null when the uid has no packages, its
     * first package name is empty, or shouldHideUsage says to hide it. Only the first package name
     * is used for pkgUid and for the label, and the uid is stored in count and read back from
     * there.
     */
    private fun createAppUsageEntity(
        usageData: SemBatteryStats.AppDetailUsage,
        totalPower: Double,
        session: Int
    ): AppUsageEntity? {
        val entity = AppUsageEntity(0)
        entity.count = usageData.uid

        val packageNames = getPackagesForUid(entity.count)
        if (packageNames.isNullOrEmpty() || packageNames[0].isNullOrEmpty() || BatteryUsageUtils.shouldHideUsage(
                context,
                packageNames,
                entity.count
            )
        ) {
            return null
        }

        entity.pkgUid = PkgUid(packageNames[0], BatteryUsageUtils.getUpperValue(entity.count))
        entity.name = AppLabelCache.getInstance().getAppLabel(packageNames[0], entity.count)
        entity.usageRatio = usageData.powerUsage
        entity.startTime = usageData.foregroundTime
        entity.endTime = usageData.backgroundTime
        entity.level = usageData.wakeAlarmCount
        entity.durationTime = usageData.wakelockTime
        entity.bgDuration = usageData.cpuTime
        entity.wifiTime = usageData.mobileRadioActiveTime
        // Both data-usage values are converted to Long and then multiplied by 1500; addAppUsage
        // applies the same scaling, so the sums stay consistent.
        entity.sensorTime = 1500L * usageData.mobileDataUsage.toLong()
        entity.lastUsedTime = 1500L * usageData.wifiDataUsage.toLong()
        entity.mobileTime = usageData.gpsTime
        if (isEnabled) {
            entity.state = usageData.bluetoothScanCount
        }

        // The bucket's discharge over ten, times this entry's share of the bucket's power, in
        // double arithmetic. For example, usageRatio 30, totalPower 120 and session 45 give 0.25 ×
        // 4.5 = 1.125. If totalPower is 0.0, the result is Infinity or NaN rather than an
        // exception.
        entity.usageAmount = (entity.usageRatio / totalPower) * (session / 10.0)

        return entity
    }

    /**
     * Returns null for drain types that isTargetType rejects. Only the label, pkgUid, power and
     * usageAmount are filled in. The label from getUsageTypeLabel also serves as the name part of
     * pkgUid, paired with entity.type.
     */
    private fun createSysUsageEntity(
        usageData: SemBatteryStats.SysDetailUsage,
        totalPower: Double,
        session: Int
    ): AppUsageEntity? {
        if (!BatteryUsageUtils.isTargetType(usageData.drainType)) {
            return null
        }
        val entity: AppUsageEntity = AppUsageEntity(usageData.drainType)
        entity.name = BatteryUsageUtils.getUsageTypeLabel(context, entity.type)
        entity.pkgUid = PkgUid(entity.name, entity.type)
        entity.usageRatio = usageData.powerUsage
        entity.usageAmount = (entity.usageRatio / totalPower) * (session / 10.0)

        return entity
    }

    private fun processStats(statsList: List<SemBatteryStats>) {

        // Totals must come first: each entry's usageAmount divides by its bucket's totalUsageMah
        // and scales by its totalDischarge. With details first, an entry that receives only one
        // record would keep a value computed against partial totals.
        accumulateTotals(statsList)

        accumulateDetails(statsList)
    }

    /**
     * Walks the records a second time, applying each record's system drains before its apps.
     */
    private fun accumulateDetails(statsList: List<SemBatteryStats>) {
        for (stats in statsList) {
            val daysAgo = BatteryUsageUtils.getDaysAgo(stats.endTimestamp)
            val evenHour = BatteryUsageUtils.getEvenHour(stats.endTimestamp)

            // daysAgo must fall in 0..6 to match the keys built in init; otherwise the record is
            // logged and skipped.
            if (daysAgo < 0 || daysAgo >= 7) {
                SemLog.e(LOG_TAG, "Invalid batterystats data!!")
                continue
            }

            // Process SysDetailUsages
            for (sysUsage in stats.sysDetailUsages) {
                accumulateSysUsage(sysUsage, stats.endTimestamp, daysAgo, evenHour)
            }

            // Process AppDetailUsages
            for (appUsage in stats.appDetailUsages) {
                accumulateAppUsage(appUsage, stats.endTimestamp, daysAgo, evenHour)
            }
        }
    }

    /**
     * Adds each record's screen-on plus screen-off discharge, total power and screen times to up
     * to five buckets: recent (only when past the cutoff), overall, its day, its two-hour slot and
     * its half-hour slot. For example, a record with discharges of 3 and 2 adds 5 to each of those
     * buckets' totalDischarge.
     */
    private fun accumulateTotals(statsList: List<SemBatteryStats>) {
        for (stats in statsList) {
            val daysAgo = BatteryUsageUtils.getDaysAgo(stats.endTimestamp)
            val evenHour = BatteryUsageUtils.getEvenHour(stats.endTimestamp)
            val halfHour = BatteryUsageUtils.getHalfHourIndex(stats.endTimestamp)

            if (daysAgo < 0 || daysAgo >= 7) {
                SemLog.e(LOG_TAG, "Invalid batterystats data!!")
                continue
            }

            if (stats.endTimestamp >= startTime) {
                recentTotals.totalDischarge += stats.screenOnDischarge + stats.screenOffDischarge
                recentTotals.totalUsageMah += stats.totalPowerUsage
                recentTotals.screenOnTime += stats.screenOnTime
                recentTotals.screenOffTime += stats.screenOffTime
            }

            // Update overall data
            overallTotals.totalDischarge += stats.screenOnDischarge + stats.screenOffDischarge
            overallTotals.totalUsageMah += stats.totalPowerUsage
            overallTotals.screenOnTime += stats.screenOnTime
            overallTotals.screenOffTime += stats.screenOffTime

            // Update daily data
            val dailyData = dailyTotals[daysAgo]!!
            dailyData.totalDischarge += stats.screenOnDischarge + stats.screenOffDischarge
            dailyData.totalUsageMah += stats.totalPowerUsage
            dailyData.screenOnTime += stats.screenOnTime
            dailyData.screenOffTime += stats.screenOffTime

            // Update hourly data
            val hourlyData = hourlyTotals[daysAgo]!![evenHour]!!
            hourlyData.totalDischarge += stats.screenOnDischarge + stats.screenOffDischarge
            hourlyData.totalUsageMah += stats.totalPowerUsage
            hourlyData.screenOnTime += stats.screenOnTime
            hourlyData.screenOffTime += stats.screenOffTime

            // Update half hourly data
            val halfHourlyData = halfHourTotals[daysAgo]!![halfHour]!!
            halfHourlyData.totalDischarge += stats.screenOnDischarge + stats.screenOffDischarge
            halfHourlyData.totalUsageMah += stats.totalPowerUsage
            halfHourlyData.screenOnTime += stats.screenOnTime
            halfHourlyData.screenOffTime += stats.screenOffTime
        }
    }

    /**
     * Runs from init, before any stats are read. A package that getApplicationInfo cannot find
     * leaves its uid at -1.
     */
    private fun loadSystemUids() {
        val appInfo = PkgUtils(context).getApplicationInfo("com.android.systemui", 0)
        if (appInfo != null) {
            systemUiUid = appInfo.uid
        }

        val welnetixInfo = PkgUtils(context).getApplicationInfo("com.samsung.android.welnetix.agent", 0)
        if (welnetixInfo != null) {
            welnetixUid = welnetixInfo.uid
        }
    }

    // Helper function to add AppDetailUsage data to an existing AppUsageEntity
    private fun addAppUsage(
        appUsage: SemBatteryStats.AppDetailUsage,
        entity: AppUsageEntity,
        totalPower: Double,
        session: Int
    ) {
        // Counters are summed, but usageAmount is recomputed from the running usageRatio rather
        // than added. For example, power of 10 and then 20, against totalPower 120 and session 60,
        // gives 30/120 × 6.0 = 1.5.
        entity.usageRatio += appUsage.powerUsage
        entity.startTime += appUsage.foregroundTime
        entity.endTime += appUsage.backgroundTime
        entity.level += appUsage.wakeAlarmCount
        entity.durationTime += appUsage.wakelockTime
        entity.bgDuration += appUsage.cpuTime
        entity.wifiTime += appUsage.mobileRadioActiveTime
        entity.sensorTime += 1500L * appUsage.mobileDataUsage.toLong()
        entity.lastUsedTime += 1500L * appUsage.wifiDataUsage.toLong()
        entity.mobileTime += appUsage.gpsTime

        // state accumulates only while isEnabled, matching createAppUsageEntity.
        if (isEnabled) {
            entity.state += appUsage.bluetoothScanCount
        }

        entity.usageAmount = (entity.usageRatio / totalPower) * (session / 10.0)
    }

    // Helper function to add SysDetailUsage data to an existing AppUsageEntity
    private fun addSysUsage(
        sysUsage: SemBatteryStats.SysDetailUsage,
        entity: AppUsageEntity,
        totalPower: Double,
        session: Int
    ) {

        // System entries track only power; usageAmount is recomputed from the running total the
        // same way as for apps.
        entity.usageRatio += sysUsage.powerUsage
        entity.usageAmount = (entity.usageRatio / totalPower) * (session / 10.0)
    }
}
