package app.appmanagement.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.common.data.AppData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util5.RarelyUsedAppUtils;
import app.util5.TaskRunner;

/**
 * The rarely used apps, read off the main thread on refresh. Packages passed to setFilter (for
 * example just uninstalled) are left out of the list from then on. The selected keys are kept
 * here across a recreation of the screen.
 */
public class AppFilterViewModel extends AndroidViewModel {
    private final MutableLiveData<List<AppData>> appList = new MutableLiveData<>();
    private final Set<String> filteredPackages = new HashSet<>();
    private ArrayList<String> selectedList = new ArrayList<>();

    public AppFilterViewModel(Application application) {
        super(application);
    }

    public LiveData<List<AppData>> getAppList() {
        return appList;
    }

    public void refresh() {
        TaskRunner.getInstance().execute(() -> appList.postValue(
                filter(new RarelyUsedAppUtils().getRarelyUsedAppList(getApplication()))));
    }

    public void setFilter(String packageName) {
        List<AppData> current;
        synchronized (filteredPackages) {
            filteredPackages.add(packageName);
        }
        current = appList.getValue();
        if (current != null) {
            appList.postValue(filter(current));
        }
    }

    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    public void saveSelectedList(List<String> keys) {
        selectedList = keys == null ? new ArrayList<>() : new ArrayList<>(keys);
    }

    private List<AppData> filter(List apps) {
        List<AppData> result = new ArrayList<>();
        synchronized (filteredPackages) {
            for (Object app : apps) {
                if (!filteredPackages.contains(((AppData) app).getPackageName())) {
                    result.add((AppData) app);
                }
            }
        }
        return result;
    }
}
