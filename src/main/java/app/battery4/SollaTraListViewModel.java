package app.battery4;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.battery.AppRestrictionManager;
import app.util5.AppLabelCache;
import app.util5.TaskRunner;

import com.samsung.android.sm.common.data.AppData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the background-usage list off the main thread. Each app's group is its state (1
 * unrestricted, 2 optimized, 3 restricted, 4 deep sleeping); filter 0 keeps every app, any other
 * filter only the apps in that group. The uid holds the full uid and enabled marks a running app.
 */
public class SollaTraListViewModel extends AndroidViewModel {
    private final MutableLiveData<List<AppData>> toggleResult = new MutableLiveData<>();
    private final MutableLiveData<List<Integer>> clickItemResult = new MutableLiveData<>();

    public SollaTraListViewModel(Application application) {
        super(application);
    }

    public LiveData<List<AppData>> getToggleResult() {
        return toggleResult;
    }

    public LiveData<List<Integer>> getClickItemResult() {
        return clickItemResult;
    }

    /**
     * Loads the list for the filter. firstLoad is true for the screen's first load and false when the
     * user picks another filter; both load the same way.
     */
    public void setItemEnabled(int filter, boolean firstLoad) {
        TaskRunner.getInstance().execute(() -> toggleResult.postValue(loadApps(filter)));
    }

    /**
     * Reads the clicked app's state again (it may have changed on the detail screen) and reports the
     * rows of that app whose group was updated.
     */
    public void updateClickItem(AppData item, List<AppData> items) {
        if (items == null) {
            return;
        }
        TaskRunner.getInstance().execute(() -> {
            List<Integer> changed = new ArrayList<>();
            for (AppData app : loadApps(0)) {
                if (!app.getPackageName().equals(item.getPackageName()) || app.getUid() != item.getUid()) {
                    continue;
                }
                for (int i = 0; i < items.size(); i++) {
                    AppData row = items.get(i);
                    if (row.getScore() != -20 && app.getPackageName().equals(row.getPackageName())
                            && app.getUid() == row.getUid()) {
                        row.setGroup(app.getGroup());
                        row.setEnabled(app.isEnabled());
                        changed.add(i);
                    }
                }
            }
            clickItemResult.postValue(changed);
        });
    }

    private List<AppData> loadApps(int filter) {
        AppRestrictionManager manager = AppRestrictionManager.getInstance();
        Set<Integer> runningUids = getRunningUids();
        List<AppData> result = new ArrayList<>();
        for (AppData app : (List<AppData>) manager.getAppList(-1)) {
            int state = manager.getAppStatusCategory(app);
            if (filter != 0 && state != filter) {
                continue;
            }
            app.setGroup(state);
            app.setUid(app.getCategory2());
            app.setEnabled(runningUids.contains(app.getCategory2()));
            app.setLabel(AppLabelCache.getInstance().getAppLabel(app.getPackageName(), app.getCategory2()));
            result.add(app);
        }
        result.sort((a, b) -> String.valueOf(a.getLabel()).compareToIgnoreCase(String.valueOf(b.getLabel())));
        return result;
    }

    private Set<Integer> getRunningUids() {
        Set<Integer> uids = new HashSet<>();
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                uids.add(info.uid);
            }
        }
        return uids;
    }
}
