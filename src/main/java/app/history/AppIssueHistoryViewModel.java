package app.history;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;

import app.util5.TaskRunner;
import history.AnomalyStore;
import history.AnomalyStoreImpl;

/**
 * The stored app issue history (every record, newest first) for the history detail screen.
 * checkHistory deletes them all (the screen's delete) and publishes what is left.
 */
public class AppIssueHistoryViewModel extends AndroidViewModel {
    private final MutableLiveData<ArrayList<AppIssueHistoryData>> historyData = new MutableLiveData<>();
    private final AnomalyStore store;

    public AppIssueHistoryViewModel(Application application) {
        super(application);
        store = new AnomalyStoreImpl(application);
        TaskRunner.getInstance().execute(() -> historyData.postValue(store.getAllAnomalies()));
    }

    public LiveData<ArrayList<AppIssueHistoryData>> getHistoryData() {
        return historyData;
    }

    public void checkHistory() {
        TaskRunner.getInstance().execute(() -> {
            store.clearAll();
            historyData.postValue(store.getAllAnomalies());
        });
    }
}
