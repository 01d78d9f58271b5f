/*
 * Feeds MalwareRecordStore its stored records in order, as though a scan were running. On a start
 * event the first record is reported at 0%, and each checked package advances to the next pending
 * one with a percent taken from its index. The store is cleared after the last record or on a bad
 * start.
 */
package app.security;

import android.util.Log;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.ArrayList;
import java.util.List;

public class FakeScanListener implements ScanListener {
    /**
     * Filled once from client.getRecords() in the constructor, so records the store gains later
     * are not seen here.
     */
    public List packages = new ArrayList();
    public MalwareRecordStore callback;

    public FakeScanListener(MalwareRecordStore client) {
        this.callback = client;
        this.packages.addAll(client.getRecords());
    }

    @Override
    public void onStatusChanged(int status, int percent) {
        // Only status 0 with percent 0 and at least one record starts the run; anything else
        // clears the store.
        if (status != 0 || percent != 0 || this.packages.isEmpty()) {
            Log.w("SB_scan_fake", "wrong status " + status + ", " + percent + " ," + packages.size());
            this.callback.clear();
            return;
        }

        this.callback.recordResult((PkgUid)this.packages.get(0), 0);
    }

    @Override
    public void onPackageChecked(PkgUid pkg) {
        int currentIndex = this.packages.indexOf(pkg);
        int nextIndex = currentIndex + 1;
        int lastIndex = this.packages.size() - 1;
        if (currentIndex == -1 || currentIndex > lastIndex) {
            Log.w("SB_scan_fake", "wrong index " + currentIndex + " in " + lastIndex);
            return;
        }

        if (currentIndex == lastIndex) {
            Log.i("SB_scan_fake", "last one " + currentIndex + " in " + lastIndex);
            this.callback.clear();
            return;
        }

        Log.i("SB_scan_fake", "index " + currentIndex + " in " + lastIndex);
        PkgUid nextPkg = (PkgUid) this.packages.get(nextIndex);
        if (this.callback.isPending(nextPkg)) {
            int nextPercent = calcPercent(nextIndex, lastIndex);
            this.callback.recordResult((PkgUid) this.packages.get(nextIndex), nextPercent);
        } else {
            Log.w("SB_scan_fake", "invalid package : " + nextPkg);
            // A next record that is no longer pending is skipped by recursing as if it had been
            // checked. This walks forward until a pending record or the last index is reached.
            onPackageChecked(nextPkg);
        }
    }

    public final int calcPercent(int index, int max) {
        if (max == 0) {
            return 0;
        }
        // For example, index 2 with max 4 gives (2/4)*100 = 50. Since max is the last index, the
        // final record gets 100.
        return (int) ((((float) index) / ((float) max)) * 100.0f);
    }
}
