package app.autolaunch;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.autorun.data.AutoLaunchDaoImpl;
import app.autorun.model.AutoLaunchHistory;
import app.util5.TaskRunner;

/**
 * The restriction (auto-launch) history, read from the app start provider off the main thread
 * the first time getHistory is called.
 */
public class AutoLaunchViewModel extends AndroidViewModel {
    private MutableLiveData<AutoLaunchHistory> history;

    public AutoLaunchViewModel(Application application) {
        super(application);
    }

    public LiveData<AutoLaunchHistory> getHistory() {
        if (history == null) {
            history = new MutableLiveData<>();
            TaskRunner.getInstance().execute(() ->
                    history.postValue(new AutoLaunchDaoImpl().loadHistory(getApplication())));
        }
        return history;
    }
}
