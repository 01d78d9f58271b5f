package appmanagement.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.samsung.android.sm.appmanagement.data.entity.AppItem;
import com.samsung.android.sm.appmanagement.data.entity.AppManagementDetailInfo;

import app.appmanagement.data.AppDetailRepo;
import app.util5.TaskRunner;

/**
 * The detail state of the selected app and whether an update is offered for it, both from
 * AppDetailRepo. removeSelected drops the shown detail and reads it again; loadSelected asks
 * again whether an update exists. Policy changes run off the main thread.
 */
public class AppDetailViewModel extends AndroidViewModel {
    private final AppDetailRepo repo;
    private AppItem selectedItem;

    public AppDetailViewModel(Application application) {
        super(application);
        repo = new AppDetailRepo(application);
    }

    public void setSelectedItem(AppItem item) {
        selectedItem = item;
    }

    public LiveData<Boolean> getResultData() {
        return repo.getCheckLiveData();
    }

    public LiveData<AppManagementDetailInfo> getStateData() {
        return repo.getDetailLiveData();
    }

    public void removeSelected() {
        if (selectedItem != null) {
            repo.refreshDetail(selectedItem);
        }
    }

    public void loadSelected() {
        repo.refreshCheckResult(selectedItem);
    }

    public void applyOptions(int uid, boolean mobileData, boolean wlan, boolean mobileDataOnly) {
        TaskRunner.getInstance().execute(() -> repo.setFirewallRules(uid, mobileData, wlan, mobileDataOnly));
    }

    public void changeState(String packageName, int uid, boolean allowed) {
        TaskRunner.getInstance().execute(() -> repo.applyAppPolicy(packageName, uid, allowed));
    }

    @Override
    protected void onCleared() {
        repo.unregisterObserver();
    }
}
