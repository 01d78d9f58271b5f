/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.usage.StorageStats (not served by any
 * registry): one app's storage figures on one day (statsDate); custom* come from junk scans.
 */
package com.qihoo.cleandroid.sdk.i.usage;

public class StorageStats {
    public String packageName;
    public long statsDate;
    public long appSize;
    public long dataSize;
    public long cacheSize;
    public long customCacheSize;
    public long customDataSize;

    public long getAppSize() {
        return appSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getCustomSize() {
        return customCacheSize + customDataSize;
    }

    public long getTotalSize() {
        return appSize + dataSize + cacheSize + getCustomSize();
    }
}
