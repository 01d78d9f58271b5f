/*
 * Callback through which a scan result reaches a dashboard category.
 */
package app.dashboard;

import com.samsung.android.sm.score.data.OptData;

public interface ScanResultListener {
    void saveScannedAppList(OptData data);
}
