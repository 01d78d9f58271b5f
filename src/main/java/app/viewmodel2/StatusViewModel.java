/*
 * Creates one DeviceMemRepository per ViewModel. getStatus hands out that repository's LiveData,
 * and refreshStatus forwards to refreshMemInfo.
 */
package app.viewmodel2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.background.DeviceMemRepository;

public class StatusViewModel extends AndroidViewModel {
    public DeviceMemRepository manager;

    public StatusViewModel(Application application) {
        super(application);
        manager = new DeviceMemRepository(application);
    }

    // 获取设备状态信息
    public MutableLiveData getStatus() {
        return manager.getLiveData();
    }

    // 刷新设备状态数据
    public void refreshStatus() {
        manager.refreshMemInfo();
    }
}
