/*
 * Holds a SecurityModuleManager for the screen's lifetime and exposes its status through one
 * LiveData. Stage callbacks push a ThreatEvent built from the current status payload, refresh
 * pushes the raw status from a background task, and clearing the model stops the modules.
 */
package app.viewmodel4;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.security.SecurityModuleManager;
import app.threat.ThreatEvent;
import app.threat.ThreatEventHolder;
import app.util5.TaskRunner;

public class ResultViewModel extends AndroidViewModel {
    public SecurityModuleManager repository;
    public MutableLiveData result = new MutableLiveData();

    public ResultViewModel(@NonNull Application application) {
        super(application);
        repository = new SecurityModuleManager(application.getApplicationContext());
        repository.registerModules();
        repository.setListener(stage -> {
            // setValue must run on the main thread, so the listener has to be called there; the
            // status payload is cast to ThreatEventHolder.
            result.setValue(ThreatEvent.create(stage, (ThreatEventHolder) repository.buildStatus().payload));
        });
    }

    private void loadData() {
        result.postValue(repository.buildStatus());
    }

    public void refresh() {
        TaskRunner.getInstance().execute(this::loadData);
    }

    @Override
    public void onCleared() {
        repository.stopModules();
        super.onCleared();
    }

    public MutableLiveData getResult() {
        return result;
    }
}
