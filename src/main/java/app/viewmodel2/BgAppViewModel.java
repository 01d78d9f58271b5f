/*
 * Keeps a list of anomaly apps and the apps the user has unchecked. A content observer on the
 * anomaly table URI, descendants included, runs on the main looper. On each change it hands work
 * to TaskRunner, which fetches the apps from AnomalyAppHelper. Any app found in selectedApps is
 * marked unselected before the list is posted. toggleSelection keeps selectedApps and the posted
 * count in step with the user's choices. The observer is registered in the constructor and removed
 * in onCleared.
 */
package app.viewmodel2;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;

import java.util.ArrayList;
import java.util.List;

import app.util5.TaskRunner;

import app.background.AnomalyAppHelper;

import app.highcpu.contract.SmProvider;

public class BgAppViewModel extends AndroidViewModel {
    public MediatorLiveData appsLiveData;  // App列表状态
    public MediatorLiveData selectedCount;    // 列表数量 LiveData
    public AnomalyAppHelper appManager;    // 数据仓库

    public ContentObserver contentObserver;    // 内容变化监听回调
    /**
     * Despite the name, this holds the items whose isSelected was false when toggled, and
     * selectedCount is its size.
     */
    public List selectedApps;    // 取消选择的App列表

    public BgAppViewModel(Application application) {
        super(application);

        // The handler runs onChange on the main thread, and onAppsChanged then moves the database
        // work off it.
        this.contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                onAppsChanged();
            }
        };

        this.appsLiveData = new MediatorLiveData();
        this.appManager = new AnomalyAppHelper();
        this.selectedCount = new MediatorLiveData();
        this.selectedApps = new ArrayList();

        // This is registered last, after every field it relies on has been set.
        application.getContentResolver().registerContentObserver(SmProvider.AnomalyTableColumns.anomalyTableUri, true, this.contentObserver);
    }

    /**
     * 将列表中的App标为未选中后发布
     */
    private void applySelectionState() {
        List<AppData> apps = appManager.getAnomalyApps();

        // Items are only ever set to unselected here; apps not in selectedApps keep whatever state
        // the helper returned. Matching uses contains, so it depends on the item type's equals.
        for (AppData data : apps) {
            if (selectedApps.contains(data)) {
                data.setSelected(false);
            }

        }
        // postValue is used because this runs on a TaskRunner thread, not the main thread.
        appsLiveData.postValue(apps);
    }

    private void addItems(ArrayList list) {
        appManager.addAnomalyApps(list);
    }

    public void onAppsChanged() {
        TaskRunner.getInstance().execute(() -> this.applySelectionState());
    }


    /**
     * 按应用项的选中状态更新列表和数量
     */
    public void toggleSelection(BgAppData data) {
        // A selected item is removed and an unselected one is added once. For example, unchecking
        // A then B posts 1 then 2, and rechecking A posts 1.
        if (data.isSelected()) {
            selectedApps.remove(data);
        } else if (!selectedApps.contains(data)) {
            selectedApps.add(data);
        }
        // The count is posted, not set, so observers get it on a later main-thread pass.
        selectedCount.postValue(this.selectedApps.size());
    }

    public void addItemsAsync(final ArrayList list) {
        TaskRunner.getInstance().execute(() -> this.addItems(list));
    }

    /**
     * 注销监听回调
     */
    @Override
    public void onCleared() {
        // Without this the observer would keep calling back into a cleared ViewModel.
        getApplication().getContentResolver().unregisterContentObserver(this.contentObserver);
        super.onCleared();
    }

    public ArrayList getSelectedApps() {
        // Reads the last posted value, which is null until the first change callback has posted a
        // list.
        return appManager.subtractList(selectedApps, (List) appsLiveData.getValue());
    }

    public LiveData getAppsLiveData() {
        return appsLiveData;
    }

    public LiveData getCountLiveData() {
        return selectedCount;
    }
}
