/*
 * Collects per-package storage figures in memory across cleaning runs and writes them to the
 * database in one batch. recordTrash and addCustomSizes add to the custom data and cache totals,
 * setSizes overwrites the system sizes, and each package's entry is created on first use and
 * stamped with DateUtils2.currentDate. flush requests missing system sizes through
 * UsageStatsQuerier, saves every entry under a named process lock, thins old history and empties
 * the map, so the next round starts from zero. The public methods are synchronized on the single
 * instance.
 */
package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.usage.StorageStats;
import com.qihoo.cleandroid.sdk.utils.JavaProcessLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 信息持久化分拣器
 * 接收每次垃圾清理的结果，识别SDK中的信息，并调用StorageStatsManagerImpl保存到持久化介质
 */
public class StorageStatsCollector {
    private static final String TAG = "ha";
    private static StorageStatsCollector instance;
    /**
     * Static and named by a fixed string; flush holds it around the database write and prune.
     */
    private static JavaProcessLock processLock = new JavaProcessLock("clearSDK_ssu.locker");
    private Context context;
    private HashMap<String, StorageStats> statsByPackage;

    /**
     * Hands out the live map itself, which SizeObserver and the refreshAppSizes callback use to
     * write sizes into pending entries.
     */
    public static HashMap getStatsByPackage(StorageStatsCollector collector) {
        return collector.statsByPackage;
    }

    public synchronized static StorageStatsCollector getInstance(Context context) {
        if (instance == null) {
            instance = new StorageStatsCollector(context);
        }
        return instance;
    }

    /**
     * Overwrites the three system sizes while leaving the accumulated custom totals untouched.
     */
    public synchronized void setSizes(String packageName, long appSize, long dataSize, long cacheSize) {
        StorageStats stats = getOrCreateStats(packageName);
        stats.appSize = appSize;
        stats.dataSize = dataSize;
        stats.cacheSize = cacheSize;
    }

    public synchronized void addCustomSizes(String packageName, long customDataSize, long customCache) {
        // Entries without a package name are dropped.
        if (packageName == null) {
            return;
        }
        StorageStats stats = getOrCreateStats(packageName);
        stats.customDataSize += customDataSize;
        stats.customCacheSize += customCache;
    }

    /**
     * 记录每次垃圾清理的结果，增量
     *
     * @param trashInfoList
     */
    public synchronized void recordTrash(List<TrashInfo> trashInfoList) {
        if (trashInfoList == null) {
            return;
        }
        for (TrashInfo trash : trashInfoList) {
            // Entries of type 322 are skipped entirely.
            if (trash.type == 322) {
                continue;
            }
            long customCache = 0;
            // The custom cache part is selectedSize when the bundle has it, else the full size for
            // a selected item outside the whitelist, else 0. Example: size 100 with selectedSize
            // 30 gives cache 30 and data 70; an unselected size 100 gives cache 0 and data 100.
            if (trash.bundle.containsKey("selectedSize")) {
                customCache = trash.bundle.getLong("selectedSize");
            } else if (trash.isSelected && !trash.isInWhiteList) {
                customCache = trash.size;
            }
            long customData = trash.size - customCache;

            addCustomSizes(trash.packageName, customData, customCache);
        }
    }

    /**
     * 将内存缓存中的信息写入数据库
     */
    public synchronized void flush() {
        System.currentTimeMillis();
        ArrayList<StorageStats> onlyCustoms = new ArrayList<>();
        ArrayList<String> allPackages = new ArrayList<>();
        // Every entry is saved; those with zero app and data sizes but some other nonzero size are
        // also queued for a size lookup. Example: an entry filled only by recordTrash is queued,
        // one given a nonzero app size by setSizes is not.
        for (Map.Entry<String, StorageStats> entry : statsByPackage.entrySet()) {
            StorageStats stats = entry.getValue();
            onlyCustoms.add(stats);
            if (stats.appSize != 0 || stats.dataSize != 0) {
                continue;
            }
            if (stats.cacheSize != 0 || stats.customCacheSize != 0 || stats.customDataSize != 0) {
                allPackages.add(stats.packageName);
            }
        }
        List<StorageStats> fullStats = onlyCustoms;
        if (allPackages.size() > 0) {
            refreshAppSizes(context, allPackages);
        }

        // The lock is taken with a 5000 timeout argument before the manager opens the database;
        // the finally block releases it.
        processLock.timedLock(context, false, 5000);

        try {
            StorageStatsManagerImpl statsManager = new StorageStatsManagerImpl(context);
            statsManager.saveStats(fullStats);
            // 缓存两年
            statsManager.deleteOldData(TimeUnit.DAYS.toMillis(30), DateUtils2.currentTime() - TimeUnit.DAYS.toMillis(735));
            // The map is cleared only after both save and prune return; if either throws, the
            // entries stay for the next flush.
            statsByPackage.clear();
            statsManager.destroy();
        } finally {
            processLock.unlock();
        }
    }

    /**
     * statsDate is set when the entry is created, so later additions share that snapshot time
     * until flush clears the map.
     */
    private final synchronized StorageStats getOrCreateStats(String packageName) {
        StorageStats stats = statsByPackage.get(packageName);
        if (stats == null) {
            stats = new StorageStats();
            stats.packageName = packageName;
            stats.statsDate = DateUtils2.currentDate();
            statsByPackage.put(packageName, stats);
        }
        return stats;
    }

    private void refreshAppSizes(Context context, List<String> packageList) {
        // The callback writes app, data and cache bytes into the pending entry for the reported
        // package, skipping packages no longer in the map and null stats.
        UsageStatsQuerier.queryStorageStats(context, packageList, null, new UsageStatsQuerier.QueryCallback() {
            @Override
            public void onStatsResult(final String pkg, android.app.usage.StorageStats stats) {
                StorageStats result = (StorageStats) getStatsByPackage(StorageStatsCollector.this)
                        .get(pkg);
                if (result == null || stats == null) {
                    return;
                }
                result.appSize = stats.getAppBytes();
                result.dataSize = stats.getDataBytes();
                result.cacheSize = stats.getCacheBytes();
            }
        });
    }

    private StorageStatsCollector(Context context) {
        this.context = context;
        statsByPackage = new HashMap();
    }
}
