/*
 * Owns an ApkFileRepository for the ViewModel's lifetime: the repository is created and started in
 * the constructor and destroyed in onCleared before the base cleanup. getFileList returns the
 * repository's LiveData for internal or external storage. setFilter asks the repository to reload
 * with a filter index.
 */
package app.storage.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.util.SemLog;

import app.files2.ApkFileRepository;

public class ApkFileViewModel extends AndroidViewModel {
    public final ApkFileRepository loader;

    public ApkFileViewModel(Application app) {
        super(app);
        SemLog.d("ApkFileViewModel", "onCreate");
        loader = new ApkFileRepository(app);
        loader.start();
    }

    @Override
    public void onCleared() {
        SemLog.d("ApkFileViewModel", "onCleared");
        loader.destroy();
        super.onCleared();
    }

    public MutableLiveData getFileList(boolean isExternalStorage) {
        return loader.setUseExternalStorage(isExternalStorage);
    }

    public void setFilter(int filterIndex, boolean isExternalStorage) {
        loader.reloadApks(filterIndex, isExternalStorage);
    }
}
