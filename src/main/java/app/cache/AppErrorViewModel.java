/*
 * Thin AndroidViewModel that builds an AppErrorRepository from the Application context and
 * forwards load requests and the LiveData getter to it, so the UI observes the same errorData the
 * repository posts to.
 */
package app.cache;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class AppErrorViewModel extends AndroidViewModel {
    public AppErrorRepository repository;

    public AppErrorViewModel(Application application) {
        super(application);
        this.repository = new AppErrorRepository(application);
    }

    public void loadAppErrors(String packageName, int userId, long versionCode) {
        this.repository.loadAppErrors(packageName, userId, versionCode);
    }

    public MutableLiveData getErrorData() {
        return this.repository.getErrorData();
    }
}
