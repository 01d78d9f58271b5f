/*
 * Stores per-package storage snapshots in the storage_stats table, keyed by package name and
 * snapshot time, and reads them back as StorageStats lists ordered newest first. All instances
 * share one static read/write lock, so a write from any instance excludes every other read and
 * write. The connection comes from the reference-counted StatsDbHelper, so each instance should be
 * closed once with close. cleanOldStats thins history up to a cutoff to one snapshot per day,
 * remembering in shared preferences when and how far it last did so. If the database could not be
 * opened, each method returns an empty list, false or nothing.
 */
package clear.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.cleandroid.sdk.i.usage.StorageStats;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class StatsDao {

    private static final String TAG = "gx";


    private Context context;

    private SQLiteDatabase database;

    private static ReadWriteLock rwLock = new ReentrantReadWriteLock();

    private static Lock writeLock = rwLock.writeLock();
    private static Lock readLock = rwLock.readLock();

    public StatsDao(Context context) {
        this.context = context;
        this.database = StatsDbHelper.getInstance(context).openDatabase();
    }


    /**
     * 批量保存StorageStats到数据库，插入和更新可以按主键自动识别
     *
     * @param storageStatsList
     */
    public void saveStats(List<StorageStats> storageStatsList) {
        if (database == null) {
            return;
        }
        writeLock.lock();
        // All rows go in one transaction; because package_name and stats_date form the primary
        // key, CONFLICT_REPLACE turns a second row for the same package and time into a
        // replacement of the stored one.
        database.beginTransaction();
        try {
            for (StorageStats storageStats : storageStatsList) {
                ContentValues values = toContentValues(storageStats);
                database.insertWithOnConflict("storage_stats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Other exceptions are swallowed; since setTransactionSuccessful was not reached,
            // endTransaction rolls back the whole batch. A constraint exception is rethrown only
            // after the finally block has ended the transaction and released the lock.
            if (e instanceof SQLiteConstraintException) {
                throw e;
            }
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable throwable) {
            }
            writeLock.unlock();
        }
    }

    public List<Long> queryDates(long startTimestamp, long endTimestamp) {
        if (database == null) {
            return new ArrayList<>(2);
        }
        List<Long> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            readLock.lock();
            // distinct=true returns each snapshot time once even though many packages share it;
            // BETWEEN includes both bounds.
            cursor = database.query(true, "storage_stats", new String[]{"stats_date"},
                    "stats_date BETWEEN ? AND ?", new String[]{startTimestamp + "", endTimestamp + ""},
                    null, null, "stats_date DESC", null);
            int dateCI = cursor.getColumnIndex("stats_date");
            while (cursor.moveToNext()) {
                result.add(cursor.getLong(dateCI));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }
        return result;
    }

    /**
     * 仅更新已存在的记录
     *
     * @param storageStats
     * @return
     */
    public boolean updateStats(StorageStats storageStats) {
        if (database == null) {
            return false;
        }
        writeLock.lock();
        try {
            ContentValues values = toContentValues(storageStats);
            // Matches on the full primary key and never inserts; false means either no row matched
            // or the update threw.
            long result = database.update("storage_stats", values,
                    " package_name = ? AND stats_date = ? ",
                    new String[]{storageStats.packageName, String.valueOf(storageStats.statsDate)});
            return result > 0;
        } catch (Exception e) {
            return false;
        } finally {
            writeLock.unlock();
        }
    }

    public boolean deleteByDates(List<Long> dates) {
        if (database == null) {
            return false;
        }
        // The dates are inlined as plain numbers; for example [100, 200] gives DELETE FROM
        // storage_stats WHERE stats_date in (100,200). They are Long values, so no quoting is
        // involved.
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        for (Long date : dates) {
            if (pos++ > 0) {
                sb.append(",");
            }
            sb.append(date);
        }
        String args = sb.toString();
        String sql = "DELETE FROM storage_stats WHERE stats_date in (" + args + ")";
        try {
            writeLock.lock();
            database.execSQL(sql);
        } catch (Exception e) {
            return false;
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * 查询存储空间最新历史记录
     *
     * @return
     */
    public List<StorageStats> queryRecentStats() {
        // Grouping by package with MAX(stats_date) yields one row per package; in SQLite the other
        // bare columns then come from the row holding that maximum, and the alias keeps the column
        // name stats_date so queryStats can read it.
        return queryStats(new String[]{"package_name", "MAX(stats_date ) AS stats_date",
                "code_size", "data_size", "cache_size",
                "custom_cache_size", "custom_data_size"}, null, null, "package_name", null);

    }


    /**
     * 查询时间区间范围内的历史记录
     *
     * @param startTimestamp
     * @param endTimestamp
     * @return
     */
    public List<StorageStats> queryStatsBetween(long startTimestamp, long endTimestamp) {
        // Equal bounds are matched with an equality test; otherwise both ends of the range are
        // included.
        if (startTimestamp == endTimestamp) {
            return queryStats(null, "stats_date = ?",
                    new String[]{startTimestamp + ""}, null, null);
        }
        return queryStats(null, "stats_date BETWEEN ? AND ?",
                new String[]{startTimestamp + "", endTimestamp + ""}, null, null);
    }

    public void close() {
        // Gives back this DAO's share of the helper's open count; the connection closes only once
        // every opener has closed.
        StatsDbHelper.getInstance(context).closeDatabase();
    }

    public void cleanOldStats(long extraDuration, long oldestTimestamp) {
        long currentTime = System.currentTimeMillis();
        // With no stored clear time the default 0 makes the elapsed time the full epoch time, so a
        // first call proceeds unless the interval is larger than that. Math.abs also skips a run
        // when the clock has moved back by less than the interval.
        long lastClearTime = SharedPrefUtils.getLong(context, "storage_stats_clear_time", 0L);

        // 距上次清理未超过间隔则跳过
        if (Math.abs(currentTime - lastClearTime) < extraDuration) {
            return;
        }
        long lastClearEarliestTime = SharedPrefUtils.getLong(context, "storage_stats_clear_label", 0L);
        // 计算删除的最早时间
        long startTimestamp = 0;
        // Resumes one day after the label saved by the previous run, since history up to that
        // point was already thinned. Example: label L gives a start of L + 86,400,000 ms; with no
        // label the scan starts at 0.
        if (lastClearEarliestTime > 0) {
            startTimestamp = lastClearEarliestTime + 24 * 60 * 60 * 1000L;
        }
        List<Long> currDates = queryDates(startTimestamp, oldestTimestamp);
        if (currDates.size() == 0) {
            return;
        }

        // Groups the timestamps by the day string from DateUtils2 and keeps the largest per day.
        // Example: a day holding 09:00 and 21:00 snapshots keeps 21:00, so 09:00 goes to the
        // delete list.
        Map<String, Long> newestTime = new HashMap<>();
        for (Long date : currDates) {
            String currDate = DateUtils2.toDayString(date);
            Long newestDate = newestTime.get(currDate);
            if (newestDate == null) {
                newestTime.put(currDate, date);
            } else {
                if (date > newestDate) {
                    newestTime.put(currDate, date);
                }
            }
        }

        ArrayList<Long> deleteTimes = new ArrayList<>();
        for (Long date : currDates) {
            // containsValue checks the kept values of all days, so a timestamp survives whenever
            // it is the newest of any day.
            if (!newestTime.containsValue(date)) {
                deleteTimes.add(date);
            }
        }
        if (deleteByDates(deleteTimes)) {
            SharedPrefUtils.putLong(context, "storage_stats_clear_time", currentTime);
            // queryDates sorts newest first, so index 0 is the latest timestamp in the range and
            // becomes the next run's label. Both preferences change only when the delete
            // succeeded.
            SharedPrefUtils.putLong(context, "storage_stats_clear_label", currDates.get(0));
        }

    }

    private ContentValues toContentValues(StorageStats storageStats) {
        // Keys follow the table columns; appSize is stored in the code_size column.
        ContentValues values = new ContentValues(12);
        values.put("package_name", storageStats.packageName);
        values.put("stats_date", storageStats.statsDate);
        values.put("code_size", storageStats.appSize);
        values.put("data_size", storageStats.dataSize);
        values.put("cache_size", storageStats.cacheSize);
        values.put("custom_cache_size", storageStats.customCacheSize);
        values.put("custom_data_size", storageStats.customDataSize);
        return values;
    }

    public List<StorageStats> queryAppStats(String packageName, long startTimestamp, long endTimestamp) {
        if (startTimestamp == endTimestamp) {
            // Same bound rule as queryStatsBetween, narrowed to one package.
            return queryStats(null,
                    "stats_date = ?" + " AND package_name = ? ",
                    new String[]{startTimestamp + "", packageName}, null, null);
        }
        return queryStats(null,
                "stats_date BETWEEN ? AND ?" + " AND package_name = ? ",
                new String[]{startTimestamp + "", endTimestamp + "", packageName}, null, null);
    }

    public boolean deleteByPackage(String packageName) {
        if (database == null) {
            return false;
        }
        String sql = "DELETE FROM storage_stats WHERE package_name = ?";
        try {
            writeLock.lock();
            // The package name goes in as a bound argument, not as text inside the SQL.
            database.execSQL(sql, new Object[]{packageName});
        } catch (Exception e) {
            return false;
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * A null selectColumns selects all seven columns; every result is ordered by stats_date
     * descending, and grouping or having are passed straight to the query.
     */
    private List<StorageStats> queryStats(String[] selectColumns, String whereString, String[] whereArgs, String groupBy, String having) {
        if (database == null) {
            return new ArrayList<>(2);
        }
        List<StorageStats> result = new ArrayList<>();
        if (selectColumns == null) {
            selectColumns = new String[]{"package_name",
                    "stats_date", "code_size",
                    "data_size", "cache_size",
                    "custom_cache_size", "custom_data_size"};
        }
        Cursor cursor = null;
        try {
            readLock.lock();
            cursor = database.query("storage_stats", selectColumns,
                    whereString, whereArgs, groupBy, having, "stats_date DESC ");

            // Column positions are looked up once by name, so the aliased stats_date from
            // queryRecentStats is found the same way.
            int packageNameCI = cursor.getColumnIndex("package_name");
            int statsDateCI = cursor.getColumnIndex("stats_date");
            int appSizeCI = cursor.getColumnIndex("code_size");
            int dataSizeCI = cursor.getColumnIndex("data_size");
            int cacheSizeCI = cursor.getColumnIndex("cache_size");
            int customCacheCI = cursor.getColumnIndex("custom_cache_size");
            int customDataCI = cursor.getColumnIndex("custom_data_size");

            while (cursor.moveToNext()) {
                StorageStats storageStats = new StorageStats();
                storageStats.packageName = cursor.getString(packageNameCI);
                storageStats.statsDate = cursor.getLong(statsDateCI);
                storageStats.appSize = cursor.getLong(appSizeCI);
                storageStats.dataSize = cursor.getLong(dataSizeCI);
                storageStats.cacheSize = cursor.getLong(cacheSizeCI);
                storageStats.customCacheSize = cursor.getLong(customCacheCI);
                storageStats.customDataSize = cursor.getLong(customDataCI);
                result.add(storageStats);
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }
        return result;
    }
}
