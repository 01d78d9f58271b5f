package app.autolaunch;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.autorun.data.AutoRunDaoImpl;
import app.autorun.model.AutoRunList;
import app.util5.TaskRunner;

/**
 * Loads the auto-run list off the main thread and publishes it through getResult.
 */
public class AutoRunViewModel extends AndroidViewModel {
    private final MutableLiveData<AutoRunList> result = new MutableLiveData<>();
    private final AutoRunDaoImpl dao = new AutoRunDaoImpl();

    public AutoRunViewModel(Application application) {
        super(application);
    }

    public LiveData<AutoRunList> getResult() {
        return result;
    }

    public void loadData() {
        TaskRunner.getInstance().execute(() -> result.postValue(dao.getAutoRunList()));
    }

    @Override
    protected void onCleared() {
        dao.stop();
        super.onCleared();
    }
}
