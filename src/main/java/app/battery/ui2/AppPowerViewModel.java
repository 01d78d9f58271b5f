/*
 * ViewModel that owns one AppPowerDataRepository and hands out its app power LiveData.
 */
package app.battery.ui2;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;

public class AppPowerViewModel extends AndroidViewModel {
    private AppPowerDataRepository repository;

    public AppPowerViewModel(Application app) {
        super(app);
        repository = new AppPowerDataRepository();
    }

    public LiveData getData() {
        return repository.getData();
    }
}
