/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.usage.IStorageStatsManager (not served
 * by any registry): the store of per-app storage history that clear.sdk.StorageStatsManagerImpl
 * implements.
 */
package com.qihoo.cleandroid.sdk.i.usage;

import java.util.List;

public interface IStorageStatsManager {
    void add(List<StorageStats> list);
    boolean update(StorageStats stats);
    List<StorageStats> queryAllAppRecentDay();
    List<StorageStats> queryAllApp(long startTime, long endTime);
    List<StorageStats> queryApp(String packageName, long startTime, long endTime);
    StorageStats queryApp(String packageName);
    boolean deleteApp(String packageName);
    void destroy();
    int calFatIndex(StorageStats stats);
}
