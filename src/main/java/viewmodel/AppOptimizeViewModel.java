package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import history.AnomalyStoreImpl;

/**
 * App optimization history list of the care report, filtered by the selected report types
 * (1005 unused, 1006 issue found, 1007 the rest, 1008 all).
 */
public class AppOptimizeViewModel extends AndroidViewModel {
    private final MutableLiveData<ArrayList> appList = new MutableLiveData<>();
    private final Set<Integer> selectedTypes = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AppOptimizeViewModel(Application application) {
        super(application);
    }

    public LiveData<ArrayList> getAppList() {
        return appList;
    }

    public void selectType(int type) {
        synchronized (selectedTypes) {
            selectedTypes.add(type);
        }
        reload();
    }

    public void unselectType(int type) {
        synchronized (selectedTypes) {
            selectedTypes.remove(type);
        }
        reload();
    }

    private void reload() {
        executor.execute(() -> {
            Set<Integer> types;
            synchronized (selectedTypes) {
                types = new HashSet<>(selectedTypes);
            }
            ArrayList<AppIssueHistoryData> result = new ArrayList<>();
            for (AppIssueHistoryData data : new AnomalyStoreImpl(getApplication()).getAllAnomalies()) {
                if (types.contains(1008) || types.contains(typeOf(data))) {
                    result.add(data);
                }
            }
            appList.postValue(result);
        });
    }

    static int typeOf(AppIssueHistoryData data) {
        switch (data.getAnomalyType()) {
            case 1030:
                return 1007;
            case 32:
                return 1005;
            default:
                return 1006;
        }
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
        super.onCleared();
    }
}
