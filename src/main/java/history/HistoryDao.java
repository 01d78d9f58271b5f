package history;

import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;

/**
 * Reads the app issue history recorded after a given time.
 */
public interface HistoryDao {
    ArrayList<AppIssueHistoryData> getHistory(long latestTime);
}
