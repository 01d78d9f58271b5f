/*
 * Builds a seven-day picture of battery state, in half-hour slots, from the device health
 * manager's event history. reset() queries up to a week of events, sorts them by time and walks
 * them once. Each event goes by type to a handler that writes into the 7 × 48 slot grid, the
 * entries timeline and the open run in pendingRun, which is moved into dayGroups per day.
 * runningTotal carries the latest known values across events, and beforeStart holds values seen
 * before the first slot. After the walk, fillGaps carries values forward and finishChargeSession
 * adds the current state; with no history, every slot gets one current snapshot instead.
 */
package app.deepsleep

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import app.battery.usage.BatteryEventEntity
import app.battery3.BatteryUsageUtils
import com.samsung.android.sdhms.SemBatteryEventHistory
import com.samsung.android.sdhms.SemDeviceHealthManager
import com.samsung.android.util.SemLog
import app.util5.BuildSDKVersionUtil
import java.util.Calendar
import java.util.Date

class BatteryEventHistoryDaoImpl(private val context: Context) : AppStatsSource {
    private val healthManager: SemDeviceHealthManager = SemDeviceHealthManager()
    /**
     * A value of 0 means not yet set, so handleLevel fills it from the first level event if no
     * unplug event has set it first.
     */
    private var lastChargeLevel: Int = 0
    /**
     * The default last charge time lies seven days back, at the start of the week.
     */
    private var lastChargeTime: Long = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS
    /**
     * Read once at construction; isEnabled returns this snapshot, not a live value.
     */
    private var charging: Boolean = BatteryUsageUtils.isBatteryCharging(context)
    /**
     * Maps day index 0..6 to half-hour index 0..47 to a mutable entity. The handlers change these
     * entities in place.
     */
    private val slotStats: MutableMap<Int, MutableMap<Int, BatteryEventEntity>> = LinkedHashMap()
    /**
     * Per day, the finished runs moved out of pendingRun. A run is filed only when it holds more
     * than one point.
     */
    private val dayGroups: MutableMap<Int, MutableList<List<BatteryEventEntity>>> = LinkedHashMap()
    /**
     * Points of the run being built. It carries over between days and is cleared whenever it is
     * filed; an unplug event clears it even when it is too short to file.
     */
    private val pendingRun: MutableList<BatteryEventEntity> = ArrayList()

    /**
     * Timeline of level points. It is restarted when an unplug follows a plugged state, and again
     * at the end if the device is still plugged.
     */
    private val entries: MutableList<BatteryEventEntity> = ArrayList()

    override fun getEntries(): List<BatteryEventEntity> = entries

    /**
     * Collects values from events whose day index is negative. fillGaps uses it as the predecessor
     * of slot (0, 0).
     */
    private val beforeStart = BatteryEventEntity()

    /**
     * Holds the latest value of each field in time order. Its timeStamp holds the previous event's
     * time, which processHistory uses to detect a change of day.
     */
    private val runningTotal = BatteryEventEntity()

    /**
     * Creates all 336 slot entities and an empty group list for each day, so the !! lookups in the
     * handlers succeed for in-range indices.
     */
    init {
        for (dayIndex in 0 until 7) {
            slotStats[dayIndex] = LinkedHashMap()
            dayGroups[dayIndex] = ArrayList()
            for (halfHourIndex in 0 until 48) {
                slotStats[dayIndex]?.set(halfHourIndex, BatteryEventEntity())
            }
        }
    }

    /**
     * Sorting must come before processHistory, because day changes and carried-forward states
     * depend on event order.
     */
    override fun reset() {
        val history = queryHistory()
        Log.i("DC.BatteryEventHistoryDaoImpl", "EventHistoryList.size() : ${history.size}")
        if (history.isEmpty()) {
            initializeSlots()
        } else {
            sortByTimestamp(history)
            processHistory(history)
        }
    }

    override fun isEnabled(): Boolean = charging
    override fun getPackageMap(): MutableMap<Int, MutableMap<Int, BatteryEventEntity>> = slotStats
    override fun getExtraMap(): MutableMap<Int, MutableList<List<BatteryEventEntity>>> = dayGroups
    /**
     * Returns lastChargeTime. finishChargeSession reads it through this method as the timestamp of
     * its closing point.
     */
    override fun getTotalTime(): Long = lastChargeTime
    override fun getCount(): Int = lastChargeLevel

    /**
     * Used when there is no history. It takes one current snapshot, or a fallback with level 0 and
     * the current time, and stores that same object in all 336 slots, so a change to one slot
     * shows in every slot.
     */
    private fun initializeSlots() {
        val slot =
            BatteryUsageUtils.createBatteryData(context)
                ?: BatteryEventEntity(0, 0, 0, 1, System.currentTimeMillis())

        for (dayIndex in 0 until 7) {
            for (halfHourIndex in 0 until 48) {
                slotStats[dayIndex]?.set(halfHourIndex, slot)
            }
        }
        entries.add(slot)
        lastChargeTime = slot.timeStamp
        lastChargeLevel = slot.batteryLevel
    }

    /**
     * Starts from midnight seven days ago. On newer OS levels it asks for one day at a time over 8
     * days, which covers the seven past days plus today; otherwise it makes one request from that
     * midnight to now. A null result adds nothing, so that day is simply missing from the list.
     */
    private fun queryHistory(): List<SemBatteryEventHistory> {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val events = ArrayList<SemBatteryEventHistory>()
        if (BuildSDKVersionUtil.isOverUOs()) {
            for (i in 0 until 8) {
                val startTime: Long = calendar.timeInMillis
                // Each window spans one day from the current midnight.
                val withinWeek = healthManager.getBatteryEventHistory(
                    startTime,
                    calendar.timeInMillis + DateUtils.DAY_IN_MILLIS,
                    -1,
                )
                if (withinWeek != null) {
                    events.addAll(withinWeek)
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
        } else {
            val startTime: Long = calendar.timeInMillis
            val withinWeek =
                healthManager.getBatteryEventHistory(startTime, Calendar.getInstance().timeInMillis, 7)
            if (withinWeek != null) {
                events.addAll(withinWeek)
            }
        }
        return events
    }

    /**
     * Returns the slot just before the given one in time: the previous half-hour of the same day,
     * slot 47 of the previous day at a day boundary, or beforeStart for (0, 0). For example, (3,
     * 0) gives day 2, slot 47.
     */
    private fun previousSlot(
        dayIndex: Int,
        halfHourIndex: Int,
    ): BatteryEventEntity? {
        return if (dayIndex == 0 && halfHourIndex == 0) {
            beforeStart
        } else {
            if (halfHourIndex == 0) {
                slotStats[dayIndex - 1]?.get(47)
            } else {
                slotStats[dayIndex]?.get(halfHourIndex - 1)
            }
        }
    }

    /**
     * Applies a level event. An event before the window only updates beforeStart. Otherwise the
     * slot may take the level, unset slot fields are filled (power state 1, plugged and saving
     * states from runningTotal) and a point is added to entries. runningTotal's level is updated
     * in every case.
     */
    private fun handleLevel(
        event: SemBatteryEventHistory,
        slotEntry: BatteryEventEntity,
        dayIndex: Int,
    ) {
        val level = event.value
        if (dayIndex < 0) {
            beforeStart.batteryLevel = level
        } else {
            // An unset slot (-1) passes this test and is overwritten. A slot already at 100 or 0
            // keeps that value even if later events in the same half-hour differ.
            if (slotEntry.batteryLevel != 100 && slotEntry.batteryLevel != 0) {
                slotEntry.batteryLevel = level
            }
            if (slotEntry.powerState == -1) {
                slotEntry.powerState = 1
            }
            if (slotEntry.pluggedState == -1) {
                slotEntry.pluggedState = runningTotal.pluggedState
            }
            if (slotEntry.powerSavingState == -1) {
                slotEntry.powerSavingState = runningTotal.powerSavingState
            }
            entries.add(
                BatteryEventEntity(
                    event.value,
                    runningTotal.pluggedState,
                    runningTotal.powerSavingState,
                    1,
                    event.updatedTimestamp,
                ),
            )
            if (lastChargeLevel == 0) {
                lastChargeLevel = level
                lastChargeTime = event.updatedTimestamp
            }
        }
        runningTotal.batteryLevel = level
    }

    /**
     * Closes the walk with the device's current state. If it reports plugged, the last charge
     * moves to now and a closing point joins pendingRun. The run is filed under day 6 only if it
     * has more than one point and its first point falls on the same day as now. entries then
     * restarts with one plugged point. Otherwise, one unplugged point stamped now is added.
     */
    private fun finishChargeSession() {
        val activeSlot = BatteryUsageUtils.createBatteryData(context)
        if (activeSlot != null && activeSlot.isPlugged) {
            lastChargeLevel = activeSlot.batteryLevel
            lastChargeTime = System.currentTimeMillis()
            // getTotalTime() returns lastChargeTime, which was just set to now, so this point
            // carries the current time.
            pendingRun.add(
                BatteryEventEntity(
                    100,
                    activeSlot.pluggedState,
                    runningTotal.powerSavingState,
                    runningTotal.powerState,
                    getTotalTime(),
                ),
            )
            if (pendingRun.size > 1 &&
                BatteryUsageUtils.getDaysAgo(pendingRun[0].timeStamp) ==
                BatteryUsageUtils.getDaysAgo(lastChargeTime)
            ) {
                val run: List<BatteryEventEntity> = ArrayList(pendingRun)
                dayGroups[6]?.add(run)
                pendingRun.clear()
            }
            entries.clear()
            entries.add(
                BatteryEventEntity(
                    runningTotal.batteryLevel,
                    1,
                    runningTotal.powerSavingState,
                    1,
                    lastChargeTime,
                ),
            )
        } else {
            entries.add(
                BatteryEventEntity(
                    runningTotal.batteryLevel,
                    0,
                    runningTotal.powerSavingState,
                    1,
                    System.currentTimeMillis(),
                ),
            )
        }
    }

    /**
     * Runs when an event falls on a different day from the one before. It acts only while
     * runningTotal shows power state 1 and plugged, splitting the open run at midnight. For
     * example, an event at 06:10 on day 4 closes the run at 23:59:59 on day 3, files it under day
     * 3 if it has more than one point, then opens a new point at 00:00:00 on day 4.
     */
    private fun closeDayGroup(
        event: SemBatteryEventHistory,
        dayIndex: Int,
    ) {
        if (runningTotal.powerState == 1 && runningTotal.isPlugged) {
            val calendar = Calendar.getInstance()
            if (dayIndex > 0) {
                calendar.timeInMillis = event.updatedTimestamp
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                calendar[Calendar.HOUR_OF_DAY] = 23
                calendar[Calendar.MINUTE] = 59
                calendar[Calendar.SECOND] = 59
                pendingRun.add(
                    BatteryEventEntity(
                        100,
                        runningTotal.pluggedState,
                        runningTotal.powerSavingState,
                        runningTotal.powerState,
                        calendar.timeInMillis,
                    ),
                )
                if (pendingRun.size > 1) {
                    val run: List<BatteryEventEntity> = ArrayList(pendingRun)
                    dayGroups[dayIndex - 1]?.add(run)
                    pendingRun.clear()
                }
            }
            calendar.timeInMillis = event.updatedTimestamp
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            pendingRun.add(
                BatteryEventEntity(
                    100,
                    runningTotal.pluggedState,
                    runningTotal.powerSavingState,
                    runningTotal.powerState,
                    calendar.timeInMillis,
                ),
            )
        }
    }

    /**
     * Walks the sorted events once, taking day and half-hour indices from each timestamp. Events
     * with a negative day index pass on the last slot used (at first a detached entity), but the
     * handlers then touch only beforeStart. Types 1, 2 and 4 each go to a handler, type 8 does so
     * only on newer OS levels, and other types are logged.
     */
    private fun processHistory(history: List<SemBatteryEventHistory>) {
        val isOverUOs = BuildSDKVersionUtil.isOverUOs()
        var previousSlot = BatteryEventEntity()
        for (event in history) {
            val dayIndex = BatteryUsageUtils.getDaysAgo(event.updatedTimestamp)
            val halfHourIndex = BatteryUsageUtils.getHalfHourIndex(event.updatedTimestamp)
            val dayChanged =
                BatteryUsageUtils.getDaysAgo(runningTotal.timeStamp) !=
                    BatteryUsageUtils.getDaysAgo(event.updatedTimestamp)
            // Set before the handlers run, so closeDayGroup and later events see the current
            // event's time.
            runningTotal.timeStamp = event.updatedTimestamp

            if (dayChanged) {
                closeDayGroup(event, dayIndex)
            }
            if (dayIndex >= 0) {
                // The !! calls need getHalfHourIndex to return 0..47 and dayIndex to be at most 6;
                // any other value throws here.
                previousSlot = slotStats[dayIndex]!![halfHourIndex]!!
            }
            if (event.type == 1) {
                handleLevel(event, previousSlot, dayIndex)
            } else if (event.type == 2) {
                handlePlugged(event, previousSlot, dayIndex, halfHourIndex)
            } else if (event.type == 4) {
                handlePowerState(event, previousSlot, dayIndex, halfHourIndex)
            } else if (isOverUOs && event.type == 8) {
                handleTemperature(event, previousSlot, dayIndex, halfHourIndex)
            } else if (!(isOverUOs && event.type == 16)) {
                // type 16 is silently skipped on newer OS versions
                SemLog.i("DC.BatteryEventHistoryDaoImpl", "unused type : ${event.type}, value : ${event.value}")
            }
        }
        // fillGaps must follow the whole walk so that forward-filled values include every event.
        // finishChargeSession runs last because it reads runningTotal's final state.
        fillGaps()
        finishChargeSession()

        Log.i("DC.BatteryEventHistoryDaoImpl", "mLastChargeTime : ${Date(lastChargeTime)}, mLastChargeLevel : $lastChargeLevel")
    }

    /**
     * Applies a plugged-state event. Value 0 ends a run: it adds a point, files the run under the
     * event's day if it has two or more points, and always clears pendingRun. Values 1 to 4 add a
     * point and mark the slot. runningTotal is updated last, so isPlugged checks above still see
     * the state before this event.
     */
    private fun handlePlugged(
        event: SemBatteryEventHistory,
        previousSlot: BatteryEventEntity,
        dayIndex: Int,
        halfHourIndex: Int,
    ) {
        if (dayIndex < 0) {
            beforeStart.pluggedState = event.value
        } else {
            when (event.value) {
                0 -> {
                    pendingRun.add(
                        BatteryEventEntity(
                            100,
                            event.value,
                            runningTotal.powerSavingState,
                            runningTotal.powerState,
                            event.updatedTimestamp,
                        ),
                    )
                    if (pendingRun.size > 1) {
                        val run: List<BatteryEventEntity> = ArrayList(pendingRun)
                        dayGroups[dayIndex]?.add(run)
                    }
                    pendingRun.clear()
                    if (runningTotal.isPlugged) {
                        // Keeps the slot showing the plugged state it had in this half-hour,
                        // because the unplug itself is written to the following slot below.
                        previousSlot.pluggedState = runningTotal.pluggedState
                        lastChargeTime = event.updatedTimestamp
                        lastChargeLevel = runningTotal.batteryLevel
                    } else if (previousSlot.pluggedState == -1) {
                        previousSlot.pluggedState = event.value
                    }
                    if (runningTotal.isPlugged) {
                        entries.clear()
                        entries.add(
                            BatteryEventEntity(
                                runningTotal.batteryLevel,
                                0,
                                runningTotal.powerSavingState,
                                1,
                                event.updatedTimestamp,
                            ),
                        )
                    }
                }
                in 1..4 -> {
                    pendingRun.add(
                        BatteryEventEntity(
                            100,
                            event.value,
                            runningTotal.powerSavingState,
                            runningTotal.powerState,
                            event.updatedTimestamp,
                        ),
                    )
                    previousSlot.pluggedState = event.value
                }
                else -> {
                    SemLog.i("DC.BatteryEventHistoryDaoImpl", "Invalid plugged state")
                }
            }
            // Writes the new state into the following slot so that fillGaps carries it on from
            // there. At slot 47 it goes to slot 0 of the next day, and on day 6 it is dropped; for
            // example, slot 47 on day 2 sets day 3, slot 0.
            if (halfHourIndex < 47) {
                slotStats[dayIndex]!![halfHourIndex + 1]!!.pluggedState = event.value
            } else if (dayIndex != 6) {
                slotStats[dayIndex + 1]!![0]!!.pluggedState = event.value
            }
        }
        runningTotal.pluggedState = event.value
    }

    /**
     * Applies a type 8 event to powerSavingState, with the same layout as handlePlugged. The
     * current slot takes the value unless it already holds 1, so a 1 seen in a half-hour stays
     * there. The next slot is pre-set, and runningTotal is updated last.
     */
    private fun handleTemperature(
        event: SemBatteryEventHistory,
        previousSlot: BatteryEventEntity,
        dayIndex: Int,
        halfHourIndex: Int,
    ) {
        if (dayIndex < 0) {
            beforeStart.powerSavingState = event.value
        } else {
            if (previousSlot.powerSavingState != 1) {
                previousSlot.powerSavingState = event.value
            }
            if (halfHourIndex < 47) {
                slotStats[dayIndex]!![halfHourIndex + 1]!!.powerSavingState = event.value
            } else if (dayIndex != 6) {
                slotStats[dayIndex + 1]!![0]!!.powerSavingState = event.value
            }
        }
        runningTotal.powerSavingState = event.value
    }

    /**
     * Stores the power state in the current slot and pre-sets the next slot. While plugged, value
     * 1 adds a run point, and value 0 adds one and files the run once it has two or more points.
     * Run points use runningTotal.powerState, which still holds the previous value here.
     */
    private fun handlePowerState(
        event: SemBatteryEventHistory,
        previousSlot: BatteryEventEntity,
        dayIndex: Int,
        halfHourIndex: Int,
    ) {
        if (dayIndex < 0) {
            beforeStart.powerState = event.value
        } else {
            previousSlot.powerState = event.value
            when (event.value) {
                0 -> {
                    if (runningTotal.isPlugged) {
                        pendingRun.add(
                            BatteryEventEntity(
                                100,
                                runningTotal.pluggedState,
                                runningTotal.powerSavingState,
                                runningTotal.powerState,
                                event.updatedTimestamp,
                            ),
                        )
                        if (pendingRun.size > 1) {
                            val run: List<BatteryEventEntity> = ArrayList(pendingRun)
                            dayGroups[dayIndex]?.add(run)
                            pendingRun.clear()
                        }
                    }
                }
                1 -> {
                    if (runningTotal.isPlugged) {
                        pendingRun.add(
                            BatteryEventEntity(
                                100,
                                runningTotal.pluggedState,
                                runningTotal.powerSavingState,
                                runningTotal.powerState,
                                event.updatedTimestamp,
                            ),
                        )
                    }
                }
                else -> {
                    SemLog.i("DC.BatteryEventHistoryDaoImpl", "Invalid power state")
                }
            }
            if (halfHourIndex < 47) {
                slotStats[dayIndex]!![halfHourIndex + 1]!!.powerState = event.value
            } else if (dayIndex != 6) {
                slotStats[dayIndex + 1]!![0]!!.powerState = event.value
            }
        }
        runningTotal.powerState = event.value
    }

    /**
     * Forward-fills every field still at -1 from the slot before it, so each value spreads until a
     * slot that has its own. On day 6 it stops after the current half-hour; for example, at index
     * 20 only slots 0 to 20 are filled.
     */
    private fun fillGaps() {
        val calendar = Calendar.getInstance()
        for (dayIndex in 0 until 7) {
            for (halfHourIndex in 0 until 48) {
                if (dayIndex == 6 && halfHourIndex > BatteryUsageUtils.getHalfHourIndex(calendar.timeInMillis)) {
                    break
                }
                val slot = slotStats[dayIndex]!![halfHourIndex]!!
                if (slot.batteryLevel == -1) {
                    slot.batteryLevel = previousSlot(dayIndex, halfHourIndex)!!.batteryLevel
                }
                if (slot.pluggedState == -1) {
                    slot.pluggedState = previousSlot(dayIndex, halfHourIndex)!!.pluggedState
                }
                if (slot.powerState == -1) {
                    slot.powerState = previousSlot(dayIndex, halfHourIndex)!!.powerState
                }
                if (slot.powerSavingState == -1) {
                    slot.powerSavingState = previousSlot(dayIndex, halfHourIndex)!!.powerSavingState
                }
            }
        }
    }

    /**
     * Sorts in place, oldest first, by casting to MutableList; queryHistory builds an ArrayList,
     * so the cast matches. A null element compares equal to anything.
     */
    private fun sortByTimestamp(history: List<SemBatteryEventHistory>) {
        if (history.isNotEmpty()) {
            val timestampComparator = { first: SemBatteryEventHistory?, second: SemBatteryEventHistory? ->
                if (first != null && second != null) {
                    first.updatedTimestamp.compareTo(second.updatedTimestamp)
                } else {
                    0
                }
            }
            (history as MutableList<SemBatteryEventHistory>).sortWith(timestampComparator)
        }
    }

    companion object
}
