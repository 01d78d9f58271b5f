/*
 * Exposes the repository's grouped history as LiveData. Each getHistory call schedules a load
 * through TaskRunner and returns the same MediatorLiveData, which receives the list by postValue
 * when the load finishes.
 */
package sleep.standby.history;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import app.util5.TaskRunner;

public class OptimizationHistoryViewModel extends AndroidViewModel {

    public final OptimizationHistoryRepository repository;
    public final MediatorLiveData liveData;
    /**
     * Holds the last loaded list and is written by loadHistory without synchronization.
     */
    public List history;

    public OptimizationHistoryViewModel(Application application) {
        super(application);
        this.repository = new OptimizationHistoryRepository(application.getApplicationContext());
        this.liveData = new MediatorLiveData();
    }

    public LiveData getHistory() {
        requestLoad();
        return liveData;
    }

    public final void requestLoad() {
        TaskRunner.getInstance().execute(this::loadHistory);
    }

    private void loadHistory() {
        history = repository.getOptimizationHistory();
        liveData.postValue(history);
    }
}
