/*
 * Thin ViewModel over a FileSearcher. getFiles exposes the searcher's LiveData, and setFilter,
 * load and removePackage forward their arguments unchanged to matching searcher methods.
 */
package app.storage.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.common.RestorableViewModel;
import app.files2.FileSearcher;

public class StorageViewModel extends RestorableViewModel {
    public FileSearcher repository;

    public StorageViewModel(Application application) {
        super(application);
        this.repository = new FileSearcher(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public MutableLiveData getFiles() {
        return this.repository.getLiveData();
    }

    public void setFilter(int filterIndex, boolean isExtStorage) {
        this.repository.applyFilter(filterIndex, isExtStorage);
    }

    /**
     * The search text and mode go straight to FileSearcher.loadFiles with no checks here, so empty
     * or null values reach the searcher as given.
     */
    public void load(String searchString, int mode) {
        this.repository.loadFiles(searchString, mode);
    }

    public void removePackage(String packageName, int filterIndex) {
        this.repository.removePackage(packageName, filterIndex);
    }
}
