/*
 * Holds the app item a screen acts on and forwards each action to an AppDetailRepo created for
 * this view model. It exposes two of that repo's LiveData streams for observing results.
 * setAppItem must run before forceStopApp or clearCache, because both pass the stored item to the
 * repo. onCleared unregisters the repo's observer.
 */
package app.viewmodel3;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;

import com.samsung.android.sm.appmanagement.data.entity.AppItem;

import app.appmanagement.data.AppDetailRepo;

public class AppActionViewModel extends AndroidViewModel {

    public AppDetailRepo repository;
    public AppItem appItem;

    public AppActionViewModel(Application application) {
        super(application);

        repository = new AppDetailRepo(application);
    }

    public void forceStopApp() {
        // Passes whatever setAppItem stored, which is null if it was never called.
        repository.refreshDetail(appItem);
    }

    public LiveData getResult() {
        return repository.getCheckLiveData();
    }

    public LiveData getStatus() {
        return repository.getDetailLiveData();
    }

    // 当前AppItem为forceStopApp方法提供appItem参数
    public void setAppItem(AppItem appItem) {
        this.appItem = appItem;
    }

    public void clearCache() {

        repository.refreshCheckResult(appItem);
    }

    @Override
    protected void onCleared() {

        repository.unregisterObserver();
        super.onCleared();
    }

    public void setFlags(int uid, boolean foreground, boolean bgData, boolean wifiData) {
        repository.setFirewallRules(uid, foreground, bgData, wifiData);
    }

    public void setAppState(String pkgName, int uid, boolean isDisable) {
        repository.applyAppPolicy(pkgName, uid, isDisable);
    }
}
