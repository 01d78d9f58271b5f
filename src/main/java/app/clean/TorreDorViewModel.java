/*
 * Thin view model that forwards every call to a TorreDorRepo built from the Application and keeps
 * no other state. load installs a delete callback and stop clears it. onCleared unregisters the
 * repository's listener.
 */
package app.clean;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.samsung.android.util.SemLog;

import java.util.function.Consumer;

import app.cleanup.TorreDorRepo;

public class TorreDorViewModel extends AndroidViewModel {

    public TorreDorRepo repository;

    public TorreDorViewModel(Application application) {
        super(application);
        repository = new TorreDorRepo(application);
    }

    public void stop() {
        repository.clearDeleteCallback();
    }

    public void scan() {
        SemLog.i("TorreDorViewModel", "scan");
        repository.startScan();
    }

    public void load(Consumer<Boolean> listener) {
        repository.setDeleteCallback(listener);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        repository.unregisterListener();
    }

    public boolean isLoading() {
        // Each call invokes deleteSelected on the repository and returns its result.
        return repository.deleteSelected();
    }

    public LiveData getStatus() {
        return repository.getAllCategories();
    }

    public LiveData getItems(int type) {
        return repository.selectCategory(type);
    }

    public boolean isFinished() {
        // Returns the repository's isScanning value.
        return repository.isScanning();
    }

    public void reset() {
        repository.reloadCategory();
    }
}
