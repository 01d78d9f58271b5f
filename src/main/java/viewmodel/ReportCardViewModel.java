package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import history.AnomalyStoreImpl;

/**
 * Care report card: how often apps were optimized, which apps per report type (1005 unused,
 * 1006 issue found, 1007 the rest; as CareReportViewModel classifies them) and whether there is
 * unseen history. The count of distinct apps is published once the history is read.
 */
public class ReportCardViewModel extends AndroidViewModel {
    private final MutableLiveData<Integer> counts = new MutableLiveData<>();
    private volatile List<AppIssueHistoryData> history = new ArrayList<>();

    public ReportCardViewModel(Application application) {
        super(application);
        Executors.newSingleThreadExecutor().execute(() -> {
            history = new AnomalyStoreImpl(application).getAllAnomalies();
            counts.postValue(distinct(history).size());
        });
    }

    public LiveData<Integer> getCountsLiveData() {
        return counts;
    }

    /** Number of optimizations recorded. */
    public int getTotalTimes() {
        return history.size();
    }

    /** The apps (one entry per app) whose records fall into the given report type. */
    public List<AppIssueHistoryData> getAppsForType(int type) {
        List<AppIssueHistoryData> result = new ArrayList<>();
        for (AppIssueHistoryData data : history) {
            if (typeOf(data) == type) {
                result.add(data);
            }
        }
        return distinct(result);
    }

    /** True while some record still carries its red dot (not yet seen). */
    public boolean isHistoryVisible() {
        for (AppIssueHistoryData data : history) {
            if (data.getRedDot() != 0) {
                return true;
            }
        }
        return false;
    }

    private static int typeOf(AppIssueHistoryData data) {
        switch (data.getAnomalyType()) {
            case 1030:
                return 1007;
            case 32:
                return 1005;
            default:
                return 1006;
        }
    }

    private static List<AppIssueHistoryData> distinct(List<AppIssueHistoryData> list) {
        Map<String, AppIssueHistoryData> byApp = new LinkedHashMap<>();
        for (AppIssueHistoryData data : list) {
            byApp.putIfAbsent(data.getPackageName() + ":" + data.getUid(), data);
        }
        return new ArrayList<>(byApp.values());
    }
}
