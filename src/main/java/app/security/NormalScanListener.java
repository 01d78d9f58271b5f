/*
 * Paces record results to MalwareRecordStore against real scan progress. onStatusChanged turns
 * status over total into currentPercent, and on the first non-zero status it loads the store's
 * records and reports the first at 0%. onPackageChecked reports the next record only if its
 * percent does not run ahead of currentPercent; otherwise it parks the record in pendingQueue.
 * Each onStatusChanged then releases at most one parked entry, so results trail the scan.
 */
package app.security;

import android.util.Log;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.threat.UidEntry;

public class NormalScanListener implements ScanListener {
    public List packages;
    /**
     * Holds UidEntry objects whose user-id slot carries a percent, not a user ID. flushQueue takes
     * one per status update.
     */
    public Queue pendingQueue;
    public MalwareRecordStore callback;
    public int currentPercent;

    public NormalScanListener(MalwareRecordStore client) {
        this.packages = new ArrayList();
        this.currentPercent = 0;
        this.pendingQueue = new ConcurrentLinkedQueue();
        this.callback = client;
    }

    @Override
    public void onStatusChanged(int status, int total) {
        // A total of 0 gives no usable percent, so the event clears the store, even at status 0.
        if (total == 0) {
            Log.w("SB_scan_normal", "wrong status " + status + ", " + total);
            this.callback.clear();
            return;
        }

        this.currentPercent = calcPercent(status, total);
        if (status == 0) {
            SemLog.i("SB_scan_normal", "started");

        } else if (this.packages.isEmpty()) {
            // Records are loaded only on a non-zero status while the list is still empty. They are
            // not reloaded once present.
            this.packages.addAll(this.callback.getRecords());

            if (this.packages.isEmpty()) {
                this.callback.clear();
                return;
            }

            this.callback.recordResult((PkgUid)this.packages.get(0), 0);
        }
        flushQueue();
    }

    @Override
    public void onPackageChecked(PkgUid pkg) {
        int currentIndex = this.packages.indexOf(pkg);
        int nextIndex = currentIndex + 1;
        int lastIndex = this.packages.size() - 1;
        // The divisor here is the size, not lastIndex. With 5 records at current index 1,
        // nextIndex 2 gives 2/5 = 40.
        int nextPercent = calcPercentOrFull(nextIndex, this.packages.size());
        if (currentIndex == -1 || currentIndex > lastIndex) {
            Log.w("SB_scan_normal", "wrong index " + currentIndex + " in " + lastIndex);
            return;
        }

        if (currentIndex == lastIndex) {
            Log.i("SB_scan_normal", "last one " + currentIndex + " in " + lastIndex);
            this.callback.clear();
            return;
        }

        Log.i("SB_scan_normal", "index " + currentIndex + " in " + lastIndex);

        // Example with 5 records: if currentPercent is 50, nextPercent 40 reports the record now,
        // rescaled over lastIndex as 2/4 = 50. If currentPercent were 30, the record would be
        // queued with 40 instead.
        if (nextPercent <= this.currentPercent) {
            PkgUid nextPkg = (PkgUid) this.packages.get(nextIndex);
            if (this.callback.isPending(nextPkg)) {
                int newPercent = calcPercentOrFull(nextIndex, lastIndex);
                this.callback.recordResult((PkgUid) this.packages.get(nextIndex), newPercent);
            } else {
                Log.w("SB_scan_normal", "invalid package : " + nextPkg);
                // A next record that is no longer pending is skipped by recursing as if it had
                // been checked.
                onPackageChecked(nextPkg);
            }
        } else {
            Log.i("SB_scan_normal", currentIndex + " p " + nextPercent + " due to " + this.currentPercent);

            UidEntry entry = new UidEntry();
            entry.setPkgUid((PkgUid)this.packages.get(nextIndex));
            entry.setUserId(nextPercent);
            this.pendingQueue.add(entry);
        }
    }

    public final int calcPercentOrFull(int index, int total) {
        if (total == 0) {
            // A divisor of 0 gives 100, so an empty list counts as complete.
            return 100;
        }
        return calcPercent(index, total);
    }

    public final int calcPercent(int index, int total) {
        return (int) ((((float) index) / ((float) total)) * 100.0f);
    }

    public final void flushQueue() {
        UidEntry entry = (UidEntry) this.pendingQueue.poll();
        if (entry != null) {
            this.callback.recordResult(entry.getPkgUid(), entry.getUserId());
            Log.v("SB_scan_normal", "pp " + entry.getPkgUid().getPackageName() + ", " + entry.getUserId());
        }
    }
}
