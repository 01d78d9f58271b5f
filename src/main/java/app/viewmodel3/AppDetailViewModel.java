/*
 * Loads a behavior map for an app on a background task and delivers it through one shared
 * LiveData. getAppInfo starts a load and returns resultData at once; the map arrives later through
 * postValue, which hands it to observers on the main thread.
 */
package app.viewmodel3;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.samsung.android.sm.appmanagement.data.entity.AppItem;

import java.util.HashMap;

import app.util5.TaskRunner;
import app.appmanagement.data.AppBehaviorDateRepo;

public class AppDetailViewModel extends AndroidViewModel {
    
    public final AppBehaviorDateRepo repository;
    public final MediatorLiveData resultData;
    public HashMap appInfoMap;
    
    public AppDetailViewModel(Application application) {
        super(application);
        repository = new AppBehaviorDateRepo(application);
        resultData = new MediatorLiveData();
    }
    
    public LiveData getAppInfo(AppItem appItem, boolean isNeedDetailInfo) {
        loadAppInfoAsync(appItem, isNeedDetailInfo);
        return resultData;
    }
    
    public final void loadAppInfoAsync(AppItem appItem, boolean isNeedDetailInfo) {
        TaskRunner.getInstance().execute(() -> loadAppInfo(appItem, isNeedDetailInfo));
    }
    
    private void loadAppInfo(AppItem appItem, boolean isNeedDetailInfo) {
        // Each call overwrites appInfoMap, and overlapping loads post in the order they finish, so
        // the last load to finish is what observers keep.
        appInfoMap = repository.getAppBehaviorMap(appItem, isNeedDetailInfo);
        resultData.postValue(appInfoMap);
    }
}
