package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import history.AnomalyStoreImpl;

/**
 * The issue history of one app, limited to one report type (1008 = every type).
 */
public class IssueHistoryViewModel extends AndroidViewModel {
    private final MutableLiveData<ArrayList<AppIssueHistoryData>> historyItems = new MutableLiveData<>();

    public IssueHistoryViewModel(Application application, AppIssueHistoryData app, int type) {
        super(application);
        Executors.newSingleThreadExecutor().execute(() -> {
            ArrayList<AppIssueHistoryData> result = new ArrayList<>();
            for (AppIssueHistoryData data : new AnomalyStoreImpl(application).getAllAnomalies()) {
                if (data.getPackageName().equals(app.getPackageName()) && data.getUid() == app.getUid()
                        && (type == 1008 || AppOptimizeViewModel.typeOf(data) == type)) {
                    result.add(data);
                }
            }
            historyItems.postValue(result);
        });
    }

    public LiveData<ArrayList<AppIssueHistoryData>> getHistoryItems() {
        return historyItems;
    }
}
