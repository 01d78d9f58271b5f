/*
 * Forwards every call to a BgAppRepository built with the essential-apps flag, and exposes two of
 * its LiveData objects. Several methods forward to repository calls with different names, so
 * callers should read the target method, not the wrapper name. onCleared unregisters the
 * repository before the ViewModel goes away.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.common.data.PkgUid;

import app.background.BgAppRepository;

public class AppDataViewModel extends AndroidViewModel {
    public BgAppRepository manager;

    public AppDataViewModel(Application application, final boolean isEssentialAppsMode) {
        super(application);
        manager = new BgAppRepository(application, isEssentialAppsMode);
    }

    /**
     * 记录App清理事件
     */
    public void recordEvent(String action, String detail, long memory) {
        manager.logCleanEvent(action, detail, memory);
    }

    /**
     * 应用排除/包含
     */
    public void excludeApp(PkgUid pkgUid) {
        // Forwards to toggleUncheck, so each call flips the app's state rather than setting it.
        manager.toggleUncheck(pkgUid);
    }

    public void removeApp(String pkgName) {
        // Only forwards the package name to logDetail.
        manager.logDetail(pkgName);
    }

    public void startScan() {
        // Forwards to loadBgApps.
        manager.loadBgApps();
    }

    public void stopScan() {
        // Forwards to onSelectionChanged.
        manager.onSelectionChanged();
    }

    public void setBatteryOptimized(boolean isEssentialAppsMode) {
        // Forwards to setEssentialMode, the same flag the constructor passes.
        manager.setEssentialMode(isEssentialAppsMode);
    }

    public void setEnabled(boolean enabled) {
        // Forwards to updateSelectAll.
        manager.updateSelectAll(enabled);
    }

    @Override
    public void onCleared() {
        // The repository is unregistered before super.onCleared runs.
        manager.unregisterAll();
        super.onCleared();
    }

    public MutableLiveData getPrimaryData() {
        // Returns the repository's own LiveData object rather than a copy held here.
        return manager.getLiveData();
    }

    public MutableLiveData getSecondaryData() {
        // Returns the repository's load-state LiveData.
        return manager.getLoadState();
    }

    public void refreshData() {
        // Forwards to scheduleRefresh.
        manager.scheduleRefresh();
    }
}
