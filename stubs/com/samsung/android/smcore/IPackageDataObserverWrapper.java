/*
 * Stand-in for the vendor framework's com.samsung.android.smcore.IPackageDataObserverWrapper (not
 * served by any registry): clears one app's cache through the platform's
 * PackageManager.deleteApplicationCacheFiles (a system-app call, DELETE_CACHE_FILES) and waits for
 * its answer.
 */
package com.samsung.android.smcore;

import android.content.Context;
import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IPackageDataObserverWrapper {
    private static final long TIMEOUT_SECONDS = 10;

    public boolean deleteApplicationCacheFiles(Context context, String packageName) {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] succeeded = new boolean[1];
        IPackageDataObserver observer = new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String pkg, boolean ok) {
                succeeded[0] = ok;
                done.countDown();
            }
        };
        try {
            context.getPackageManager().deleteApplicationCacheFiles(packageName, observer);
            return done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS) && succeeded[0];
        } catch (SecurityException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
