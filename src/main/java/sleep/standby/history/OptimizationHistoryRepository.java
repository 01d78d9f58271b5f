/*
 * Loads standby-optimization history from a content provider, drops entries older than seven days,
 * and turns the rest into a flat list of display rows grouped by calendar day.
 * getOptimizationHistory runs deleteExpiredData, then queryItems in descending optimization_time
 * order, then groupByDate. groupByDate emits a day header (type code 1) and passes each day's
 * items to appendGroups. appendGroups splits them by their userId kind (0, 1 or 2) into group rows
 * (type code 2), and may lift one kind-0 and one kind-1 item into a cycle row. The typeZeroDone
 * and typeOneDone flags are shared mutable state across those calls, so each load yields at most
 * one cycle row per kind.
 */
package sleep.standby.history;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.context.AppContextHolder;
import app.highcpu.contract.SmProvider;

import com.samsung.android.sm.scheduled.beldalor.data.CycleTimeData;
import com.samsung.android.sm.scheduled.beldalor.data.StandbyOptimizationItem;
import com.samsung.android.sm.scheduled.beldalor.data.StandbyOptimizationTypeItem;
import com.samsung.android.util.SemLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import beldalor.BeldaLorOptimizationManager;

public class OptimizationHistoryRepository {
    private static final String TAG = "DC.OptimizationHistoryRepo";
    /**
     * On each history load, rows whose optimization_time is at or below now minus this span are
     * deleted.
     */
    private static final long EXPIRATION_TIME = 604800000; // 7 days in milliseconds

    public final Context context;

    /**
     * Set by the first kind-0 item seen while the manager reports enabled, and cleared at the
     * start of each groupByDate call; typeOneDone does the same for kind 1.
     */
    public boolean typeZeroDone = false;
    public boolean typeOneDone = false;
    public BeldaLorOptimizationManager manager;

    public OptimizationHistoryRepository(Context context) {
        this.context = context;
        manager = new BeldaLorOptimizationManager(AppContextHolder.getAppContext());
    }

    /**
     * Deletion runs before the query, so expired rows never reach the result. The list mixes day
     * headers, cycle rows and group rows, and is empty when the provider returns nothing.
     */
    public List getOptimizationHistory() {
        deleteExpiredData();

        List items = new ArrayList();
        List history = new ArrayList();
        queryItems(items);
        groupByDate(items, history);
        return history;
    }

    /**
     * Relies on the input being sorted by time, so that each day's items are contiguous; an
     * unsorted list would give one day several headers. Example: items on days A, A, B produce
     * header A, A's groups, header B, B's groups. Days are compared as yyyy-MM-dd strings in the
     * formatter's default time zone.
     */
    public final void groupByDate(List item, List groups) {
        if (item == null || item.size() == 0) {
            return;
        }

        // StandbyOptimizationTypeItem is the title of group
        StandbyOptimizationTypeItem firstGroup = new StandbyOptimizationTypeItem();
        firstGroup.setTypeCode(1);
        firstGroup.setTimestamp(((StandbyOptimizationItem) item.get(0)).getTimestamp());
        groups.add(firstGroup);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String firstFormatTime = simpleDateFormat.format(new Date(firstGroup.getTimestamp()));

        int itemSize = item.size();
        List itemList = new ArrayList();
        // Resetting here lets a new load offer a cycle row again, but the flags then carry across
        // every day in this load, not per day.
        typeZeroDone = false;

        typeOneDone = false;
        for (int i = 0; i < itemSize; i++) {
            StandbyOptimizationItem optimizationItem = (StandbyOptimizationItem) item.get(i);
            String formatTime = simpleDateFormat.format(Long.valueOf(optimizationItem.getTimestamp()));
            if (firstFormatTime.equals(formatTime)) {
                itemList.add(optimizationItem);
            } else {
                // The day changed, so the items gathered so far are flushed under the previous
                // header before the new header is added.
                appendGroups(itemList, groups);

                List newItemList = new ArrayList();
                itemList = newItemList;
                StandbyOptimizationTypeItem newNonTypeItem = new StandbyOptimizationTypeItem();
                newNonTypeItem.setTypeCode(1);
                newNonTypeItem.setTimestamp(optimizationItem.getTimestamp());
                groups.add(newNonTypeItem);
                itemList.add(optimizationItem);
                firstFormatTime = formatTime;
            }
        }
        // Flushes the last day, which the loop itself never flushes.
        if (itemList.size() > 0) {
            appendGroups(itemList, groups);
        }
    }

    /**
     * Wraps one history item as a cycle row whose title is the saved cycle end time, for example
     * end hour 7 and minute 5 give "07:05". The kind goes into userId, and the row is marked
     * enabled.
     */
    public final StandbyOptimizationTypeItem createCycleItem(int userId, StandbyOptimizationItem timeHead) {
        CycleTimeData cycleTimeData = manager.getSavedCycleTime();
        StandbyOptimizationTypeItem cycleTimeItem = new StandbyOptimizationTypeItem();
        cycleTimeItem.setTypeCode(2);
        cycleTimeItem.setUserId(userId);
        cycleTimeItem.setTimestamp(timeHead.getTimestamp());
        List items = new ArrayList();
        items.add(timeHead);
        cycleTimeItem.setItems(items);
        cycleTimeItem.setEnabled(true);
        cycleTimeItem.setTitle(formatCycleTime(cycleTimeData));
        return cycleTimeItem;
    }

    /**
     * The kind is stored in userId. items must be non-empty because the timestamp comes from its
     * first element, which is the newest one given the descending query order.
     */
    public final StandbyOptimizationTypeItem createGroupItem(int type, List items) {
        StandbyOptimizationTypeItem groupItem = new StandbyOptimizationTypeItem();
        groupItem.setUserId(type);
        groupItem.setTypeCode(2);
        groupItem.setTimestamp(((StandbyOptimizationItem) items.get(0)).getTimestamp());
        groupItem.setItems(items);
        return groupItem;
    }

    /**
     * Zero-pads the end hour and the end minute to two digits each: hour 9 and minute 30 give
     * "09:30", and hour 14 and minute 5 give "14:05".
     */
    public final String formatCycleTime(CycleTimeData cycleTime) {
        StringBuilder builder = new StringBuilder();
        if (cycleTime.getEndHour() < 10) {
            builder.append("0").append(cycleTime.getEndHour());
        } else {
            builder.append(cycleTime.getEndHour());
        }

        builder.append(":");
        if (cycleTime.getEndMinute() < 10) {
            builder.append("0").append(cycleTime.getEndMinute());
        } else {
            builder.append(cycleTime.getEndMinute());
        }
        return builder.toString();
    }

    /**
     * Cycle rows are added to groups while the loop runs, and group rows are added after it. A
     * group whose kind has a cycle row is inserted directly after that row and marked checked.
     * Example: when both kinds get cycle rows, the order is cycle0, group0, cycle1, group1, then
     * group2. Items whose userId is not 0, 1 or 2 are dropped.
     */
    public final void appendGroups(List items, List groups) {
        if (items.size() > 0) {
            List typeZeroList = new ArrayList();
            List typeOneList = new ArrayList();
            List typeThreeList = new ArrayList();

            StandbyOptimizationTypeItem cycleTimeItem0 = null;
            StandbyOptimizationTypeItem cycleTimeItem1 = null;

            for (int j = 0; j < items.size(); j++) {
                StandbyOptimizationItem item = (StandbyOptimizationItem) items.get(j);
                switch (item.getUserId()) {
                    case 0:
                        // Only the first item of this type, while sleep standby is enabled, may become a cycle item
                        if (!typeZeroDone && manager.isBeldaLorEnabled()) {
                            typeZeroDone = true;

                            // The break leaves the switch, so an item that becomes a cycle row is
                            // not also placed in typeZeroList. An ineligible item falls through
                            // and is added to the list.
                            if (isCycleEligible(item)) {
                                cycleTimeItem0 = createCycleItem(0, item);
                                groups.add(cycleTimeItem0);
                                break;
                            }
                        }

                        typeZeroList.add(item);
                        break;

                    case 1:

                        if (!typeOneDone && manager.isBeldaLorEnabled()) {
                            typeOneDone = true;

                            if (isCycleEligible(item)) {
                                cycleTimeItem1 = createCycleItem(1, item);
                                groups.add(cycleTimeItem1);
                                break;
                            }
                        }

                        typeOneList.add(item);
                        break;

                    // Kind-2 items are collected in typeThreeList and never become a cycle row.
                    case 2:
                        typeThreeList.add(item);
                        break;
                }
            }

            if (typeZeroList.size() > 0) {
                if (cycleTimeItem0 != null) {
                    // Inserting after the cycle row, instead of appending, keeps the group next to
                    // its cycle row even when a kind-1 cycle row was added later.
                    int typeZeroItemIndex = groups.indexOf(cycleTimeItem0);

                    StandbyOptimizationTypeItem typeZeroItem = createGroupItem(0, typeZeroList);
                    typeZeroItem.setChecked(true);
                    groups.add(++typeZeroItemIndex, typeZeroItem);
                } else {
                    groups.add(createGroupItem(0, typeZeroList));
                }
            }

            if (typeOneList.size() > 0) {
                if (cycleTimeItem1 != null) {
                    int typeOneItemIndex = groups.indexOf(cycleTimeItem1);

                    StandbyOptimizationTypeItem typeOneItem = createGroupItem(1, typeOneList);
                    typeOneItem.setChecked(true);
                    groups.add(++typeOneItemIndex, typeOneItem);
                } else {
                    groups.add(createGroupItem(1, typeOneList));
                }
            }

            if (typeThreeList.size() > 0) {
                groups.add(createGroupItem(2, typeThreeList));
            }
        }
    }

    /**
     * Requires the item's status value, read from optimization_status, to be 0. The sleep-period
     * check is about the manager's state at load time, not at the item's timestamp.
     */
    public final boolean isCycleEligible(StandbyOptimizationItem item) {
        return item.getType() == 0
                && manager.isInSleepPeriod();
    }

    /**
     * A null projection requests all columns. optimization_type is stored as userId and
     * optimization_status as type. A null or empty cursor adds nothing, and try-with-resources
     * closes the cursor.
     */
    public final void queryItems(List historyList) {
        try (Cursor cursor = context.getContentResolver().query(
                SmProvider.BeldaLorHistoryColumns.beldaLorHistoryUri,
                null,
                null,
                null,
                "optimization_time DESC")) {

            if (cursor != null && cursor.getCount() != 0) {
                Log.i(TAG, "cursor count " + cursor.getCount());
                while (cursor.moveToNext()) {
                    StandbyOptimizationItem item = new StandbyOptimizationItem();
                    item.setUserId(cursor.getInt(cursor.getColumnIndex("optimization_type")));
                    item.setType(cursor.getInt(cursor.getColumnIndex("optimization_status")));
                    item.setTimestamp(cursor.getLong(cursor.getColumnIndex("optimization_time")));
                    historyList.add(item);
                }
            }
        }
    }

    /**
     * Any exception is logged and swallowed, so a failed delete does not stop the history from
     * loading. The comparison is inclusive, so a row exactly at the threshold is removed.
     */
    public final void deleteExpiredData() {
        try {
            long threshold = System.currentTimeMillis() - EXPIRATION_TIME;
            String selection = "optimization_time <=?";
            String[] selectionArgs = {String.valueOf(threshold)};

            context.getContentResolver().delete(
                    SmProvider.BeldaLorHistoryColumns.beldaLorHistoryUri,
                    selection,
                    selectionArgs);
        } catch (Exception e) {
            SemLog.e(TAG, "deleteTimedOutData Exception", e);
        }
    }
}
