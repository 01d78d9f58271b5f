/*
 * Receives one package's sizes from the package-manager stats callback and writes them into the
 * StorageStats entry that StorageStatsCollector already holds for that package, then counts down a
 * shared latch so a waiting thread can continue.
 */
package clear.sdk;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.qihoo.cleandroid.sdk.i.usage.StorageStats;

import java.util.concurrent.CountDownLatch;

class SizeObserver extends IPackageStatsObserver.Stub {
    final StorageStatsCollector collector;
    final CountDownLatch latch;

    public SizeObserver(StorageStatsCollector collector, CountDownLatch countDownLatch) {
        this.collector = collector;
        this.latch = countDownLatch;
    }


    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
        StorageStats stats = (StorageStats) StorageStatsCollector.getStatsByPackage(collector).
                get(pStats.packageName);
        if (stats != null) {
            // Sizes are folded together: code, external code and OBB form appSize; internal,
            // external and media data form dataSize; internal and external cache form cacheSize.
            // The succeeded flag is not consulted.
            stats.appSize = pStats.codeSize + pStats.externalCodeSize + pStats.externalObbSize;
            stats.dataSize = pStats.dataSize + pStats.externalDataSize + pStats.externalMediaSize;
            stats.cacheSize = pStats.cacheSize + pStats.externalCacheSize;
        }
        // Counted down even when the collector has no entry for the package, so a waiter expecting
        // one count per package is not left blocked.
        latch.countDown();
    }
}
