/*
 * Copies one package's size result from the package-manager stats callback into a caller-supplied
 * StorageStats and counts down a latch, so a caller waiting on the latch can then read the filled
 * object.
 */
package clear.sdk;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.qihoo.cleandroid.sdk.i.usage.StorageStats;

import java.util.concurrent.CountDownLatch;

class StatsObserver extends IPackageStatsObserver.Stub {
    final StorageStatsManagerImpl manager;
    final StorageStats target;
    final CountDownLatch latch;

    public StatsObserver(StorageStatsManagerImpl manager, StorageStats target, CountDownLatch countDownLatch) {
        this.manager = manager;
        this.target = target;
        this.latch = countDownLatch;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
        // With a null target only the latch is counted down. The sums follow SizeObserver: code,
        // external code and OBB into appSize; internal, external and media data into dataSize;
        // both caches into cacheSize.
        if (target != null) {
            target.packageName = pStats.packageName;
            target.appSize = pStats.codeSize + pStats.externalCodeSize + pStats.externalObbSize;
            target.dataSize = pStats.dataSize + pStats.externalDataSize + pStats.externalMediaSize;
            target.cacheSize = pStats.cacheSize + pStats.externalCacheSize;
        }
        // The countdown comes after the writes, and CountDownLatch makes them visible to a thread
        // returning from await.
        latch.countDown();

    }
}
