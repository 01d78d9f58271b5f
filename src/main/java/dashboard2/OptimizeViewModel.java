/*
 * Extends the card dashboard with scan-progress tracking per category. categoryIndex maps opt
 * types to category keys. For each category key from scoreIds, plus the catch-all 4000, initCounts
 * stores how many full-scan ids fall in it as the total and sets the completed count to zero. Each
 * removed event bumps its category's completed count through isCategoryComplete. Until that count
 * reaches the total, the card stays in the scanning state and saves app lists; after that it
 * switches to scanned with the event's data. Added and changed events only pass data to the card.
 */
package dashboard2;

import android.app.Application;
import android.util.Log;
import android.util.SparseIntArray;

import com.samsung.android.sm.score.data.OptData;

import java.util.Iterator;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import app.care.report.DashBoardItemInfo;
import app.dashboard.DashboardCategory;
import app.dashboard.ScanResultListener;
import app.score.listener.OptDataListener;
import scanconfig.ScanItemIds;
import score.ScoreManager;

public class OptimizeViewModel extends BaseScoreViewModel implements OptDataListener {

    private static final String LOG_TAG = "DashBoard.OptimizeViewModel";
    public ConcurrentHashMap totalCounts;
    /**
     * Static and shared by all instances, and initCategoryIndex re-puts the same eleven pairs on
     * each construction.
     */
    public static final SparseIntArray categoryIndex = new SparseIntArray();
    public ConcurrentHashMap completedCounts;
    public ScoreManager scoreManager;

    public OptimizeViewModel(Application application) {
        super(application);
        this.scoreManager = ScoreManager.getInstance(application);
        scoreIds = ScanItemIds.basicIds;
        scoreManager.registerListener(this, null);
        // Order matters: scoreIds is assigned above and categoryIndex is filled here before
        // initCounts reads both for keys, sizes and totals.
        initCategoryIndex();
        initCounts();
    }

    /**
     * The key is ignored. This method and incrementCompleted only add one, and they serve as
     * BiFunctions for computeIfPresent.
     */
    public static Integer incrementCount(Integer key, Integer value) {
        return value + 1;
    }

    public static Integer incrementCompleted(Integer key, Integer value) {
        return value + 1;
    }

    public static void applyScanned(OptData data, DashboardCategory card) {
        card.applyState(DashBoardItemInfo.ScanState.SCANNED);
        card.updateWithData(data);
    }

    public static void applyScanning(OptData data, DashboardCategory card) {
        card.applyState(DashBoardItemInfo.ScanState.SCANNING);
        // Only cards implementing ScanResultListener keep the app list while scanning, and other
        // cards just change state.
        if (card instanceof ScanResultListener) {
            ((ScanResultListener) card).saveScannedAppList(data);
        }
    }

    public static void applyData(OptData data, DashboardCategory card) {
        card.updateWithData(data);
    }

    public final void initCounts() {
        totalCounts = new ConcurrentHashMap(scoreIds.size());
        completedCounts = new ConcurrentHashMap(scoreIds.size());
        Iterator iterator = scoreIds.iterator();
        while (iterator.hasNext()) {
            int optTypeItem = (Integer) iterator.next();
            totalCounts.put(optTypeItem, 0);
            completedCounts.put(optTypeItem, 0);
        }
        // 4000 collects the types that have no category
        totalCounts.put(4000, 0);
        completedCounts.put(4000, 0);
        Iterator fullScanIterator = ScanItemIds.fullScanIds.iterator();
        while (fullScanIterator.hasNext()) {
            int optTypeItem2 = (Integer) fullScanIterator.next();
            // Without a default, get returns 0 for ids with no mapping, and computeIfPresent
            // changes nothing for a key not seeded above. Example: if fullScanIds holds 1210, 2310
            // and 3510 and scoreIds holds 2, the total for key 2 becomes 3.
            int category = categoryIndex.get(optTypeItem2);
            totalCounts.computeIfPresent(category, (BiFunction<Integer, Integer, Integer>) OptimizeViewModel::incrementCount);
        }
    }

    public final void initCategoryIndex() {
        categoryIndex.put(1110, 3);
        categoryIndex.put(2610, 3);
        categoryIndex.put(2210, 4);
        categoryIndex.put(2410, 1);
        categoryIndex.put(2510, 1);
        categoryIndex.put(1210, 2);
        categoryIndex.put(2310, 2);
        categoryIndex.put(3510, 2);
        categoryIndex.put(2810, 4);
        categoryIndex.put(2910, 4);
        categoryIndex.put(2710, 1);
    }

    /**
     * This is not a pure check, because every call adds one to the category's completed count, so
     * it must run once per removed event. Example: with a total of 3, the third call reaches 3 >=
     * 3 and returns true. Unmapped types count under 4000, whose total initCounts leaves at zero,
     * so they report complete at once. A key that was never seeded also returns true. Counts are
     * set only by initCounts, which only the constructor calls.
     */
    public final boolean isCategoryComplete(int type) {
        int category = categoryIndex.get(type, 4000);
        completedCounts.computeIfPresent(category, (BiFunction<Integer, Integer, Integer>) OptimizeViewModel::incrementCompleted);
        Integer a = (Integer) completedCounts.get(category);
        Integer b = (Integer) totalCounts.get(category);
        if (a == null || b == null) {
            return true;
        }
        return a >= b;
    }

    public final void dispatchFix(OptData record) {
        if (record == null) {
            return;
        }
        final int type = record.getType();
        // Types with no category are dropped, and a category with no visible card is skipped by
        // the Optional.
        int category = categoryIndex.get(type, -1);
        if (category == -1) {
            return;
        }
        Optional.ofNullable(cards.get(category))
                .ifPresent(card -> applyData(record, card));
    }

    @Override
    public void onOptAdded(OptData data) {
        dispatchFix(data);
    }


    @Override
    public void onOptRemoved(OptData data) {
        if (data == null) {
            return;
        }
        final int type = data.getType();
        Log.d(LOG_TAG, "ScoreCallback - onScan : " + type + " : -" + data.getSelectedCount() + " : " + data.getAppList().size());
        int category = categoryIndex.get(type, -1);
        // Runs before the -1 check, so unmapped types still advance the 4000 counter.
        if (isCategoryComplete(type)) {
            Log.d(LOG_TAG, "update category type : " + type);
            if (category != -1) {
                Optional.ofNullable(cards.get(category))
                        .ifPresent(card -> applyScanned(data, card));
            }
        } else {
            Log.d(LOG_TAG, "save category type : " + type);
            if (category != -1) {
                Optional.ofNullable(cards.get(category))
                        .ifPresent(card -> applyScanning(data, card));
            }
        }
    }

    @Override
    public void onOptChanged(OptData data) {
        dispatchFix(data);
    }

    /**
     * Called when the ViewModel is no longer used and will be destroyed.
     * <p>
     * It is useful when ViewModel observes some data and you need to clear this subscription to
     * prevent a leak of this ViewModel.
     */
    @Override
    public void onCleared() {
        scoreManager.unregisterListener(this, null);
        super.onCleared();
    }
}
