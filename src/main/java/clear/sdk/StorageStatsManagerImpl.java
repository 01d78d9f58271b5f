/*
 * Serves the storage statistics interface using StatsDao for stored history and UsageStatsQuerier
 * for one package's live sizes. Each instance opens its own StatsDao, so destroy should be called
 * when done to give back its share of the database connection. calFatIndex turns one package's
 * sizes into a score by adding four banded parts.
 */
package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.usage.IStorageStatsManager;
import com.qihoo.cleandroid.sdk.i.usage.StorageStats;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储空间
 */
public class StorageStatsManagerImpl implements IStorageStatsManager {

    private static final String TAG = "gz";

    private Context context;
    private StatsDao statsDao;

    public StorageStatsManagerImpl(Context context) {
        this.context = context;
        statsDao = new StatsDao(context);
    }

    @Override
    public void add(List<StorageStats> storageStatsList) {
        // Same as saveStats: a batch insert that replaces rows with the same package and time.
        statsDao.saveStats(storageStatsList);
    }

    public void saveStats(List<StorageStats> storageStatsList) {
        statsDao.saveStats(storageStatsList);
    }

    @Override
    public boolean update(StorageStats stats) {
        return statsDao.updateStats(stats);
    }


    @Override
    public List<StorageStats> queryAllAppRecentDay() {
        return statsDao.queryRecentStats();
    }

    @Override
    public List<StorageStats> queryAllApp(long startTime, long endTime) {
        return statsDao.queryStatsBetween(startTime, endTime);
    }

    @Override
    public List<StorageStats> queryApp(String packageName, long startTime, long endTime) {
        return statsDao.queryAppStats(packageName, startTime, endTime);
    }

    @Override
    public StorageStats queryApp(final String packageName) {
        // packageName and the sizes are set only by the callback when it receives non-null stats;
        // otherwise the returned object keeps its defaults.
        final StorageStats result = new StorageStats();
        List<String> packageList = new ArrayList<String>();
        packageList.add(packageName);
        UsageStatsQuerier.queryStorageStats(context, packageList, null, new UsageStatsQuerier.QueryCallback() {
            @Override
            public void onStatsResult(final String pkg, android.app.usage.StorageStats stats) {
                if (result == null || stats == null) {
                    return;
                }
                result.packageName = pkg;
                result.appSize = stats.getAppBytes();
                result.dataSize = stats.getDataBytes();
                result.cacheSize = stats.getCacheBytes();
            }
        });
        return result;
    }


    @Override
    public boolean deleteApp(String packageName) {
        return statsDao.deleteByPackage(packageName);
    }

    /**
     * localDuration is the minimum time between thinning runs and oldestTime the upper end of the
     * range thinned to one snapshot per day.
     */
    public void deleteOldData(long localDuration, long oldestTime) {
        statsDao.cleanOldStats(localDuration, oldestTime);
    }

    @Override
    public void destroy() {
        statsDao.close();
    }

    /**
     * 计算应用的存储指数：存储总量、软件大小、软件占比和可清理量四部分之和
     */
    @Override
    public int calFatIndex(StorageStats fatIndex) {
        int resultStorage = 0;
        // The bands meet at their edges: 1.0737418E09 is 2^30 and 1.1529215E18 is 2^60, so sizes
        // are in GiB. Below 1 GiB the part is 25·GiB² (512 MiB gives 6); up to 4 GiB it is
        // 15·GiB+10 (1 GiB gives 25, 4 GiB gives 70); up to 20 GiB a falling parabola rises from
        // 70 to 100; above that it is 100.
        if (fatIndex.getTotalSize() < 0x40000000L) {
            resultStorage = Math.round(fatIndex.getTotalSize() * 25f * fatIndex.getTotalSize() / 1.1529215E18F);
        } else if (fatIndex.getTotalSize() < 0x100000000L) {
            resultStorage = Math.round(fatIndex.getTotalSize() * 15f / 1.0737418E09F + 10f);
        } else if (fatIndex.getTotalSize() < 0x500000000L) {
            float totalGBytes = fatIndex.getTotalSize() * 1f / 1.0737418E09F - 20f;
            resultStorage = Math.round(-15f * totalGBytes * totalGBytes / 128f + 100f);
        } else {
            resultStorage = 100;
        }
        // 软件大小
        int resultAppSize = 0;
        // Below 500 MiB the part is 80·GiB², so 500 MiB itself would give about 19; from 500 MiB
        // on it is 20.
        if (fatIndex.getAppSize() < 500 * 1024 * 1024) {
            float appSize = fatIndex.getAppSize() * 1f / 1.0737418E09F;
            resultAppSize = Math.round(appSize * 80f * appSize);
        } else {
            resultAppSize = 20;
        }
        // 软件占比
        int resultAppCache = 0;
        // Below 100 MiB, appCache is app size·200/2^30 in integer division (50 MiB gives 9),
        // scaled by 1 − ratio²; otherwise the part is 20 − 20·ratio².
        float appRatio = fatIndex.getAppSize() * 1f / fatIndex.getTotalSize();
        if (fatIndex.getAppSize() < 100 * 1024 * 1024) {
            long appCache = fatIndex.getAppSize() * 200L / 1073741824L;
            resultAppCache = Math.round(appCache * (1f - appRatio * appRatio));
        } else {
            resultAppCache = Math.round(20f - appRatio * 20f * appRatio);
        }
        // sdk存储优化
        int resultSdkOpt = 0;
        // Data, cache and custom size as a share of the total, times 15; for example a share of
        // one half gives 7.5, which Math.round makes 8.
        resultSdkOpt = Math.round((fatIndex.getDataSize() + fatIndex.getCacheSize() + fatIndex.getCustomSize()) * 15f / fatIndex.getTotalSize());

        int totalIndex = resultStorage;
        totalIndex += resultAppCache;
        totalIndex += resultSdkOpt;
        totalIndex += resultAppSize;
        return totalIndex;
    }
}
