package history;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;

/**
 * The app issue history (table AppIssueHistory): what care detected per app and what was done.
 */
public interface AnomalyStore {
    void trimOlderThan(long timestamp);

    void clearAll();

    void reload();

    LiveData<ArrayList<AppIssueHistoryData>> getAnomalies(int days);

    ArrayList<AppIssueHistoryData> getAllAnomalies();

    long getLastScanTime();

    LiveData<ArrayList<AppIssueHistoryData>> getIssueHistory(AppIssueHistoryData data, int days);

    void deleteAnomalies(ArrayList<AppIssueHistoryData> apps);

    boolean isScanning();

    void dismissAnomaly(int id);

    void restrictApp(Context context, PkgUid pkg);
}
