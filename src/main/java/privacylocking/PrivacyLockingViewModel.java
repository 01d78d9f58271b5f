package privacylocking;

import android.app.Application;
import android.hardware.SensorPrivacyManager;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

import app.privacy.PrivacyLockingInfo;
import app.privacy.PrivacyOverviewInfo;

/**
 * Privacy locking: blocks the camera and the microphone for every app through the platform's
 * sensor privacy switches. Locked means every supported sensor is blocked.
 */
public class PrivacyLockingViewModel extends AndroidViewModel {
    private static final String TAG = "DC.PrivacyLockingViewModel";
    // The overview covers one day.
    private static final long DAY_MILLIS = 86400000L;
    private static final int[] SENSORS = {SensorPrivacyManager.Sensors.CAMERA, SensorPrivacyManager.Sensors.MICROPHONE};

    private final MutableLiveData<PrivacyLockingInfo> lockingInfo = new MutableLiveData<>();
    // Overview entries by usage type: 0 camera, 1 microphone, 2 location.
    private final Map<Integer, MutableLiveData<PrivacyOverviewInfo>> overviewInfoMap = new HashMap<>();
    private final SensorPrivacyManager manager;

    public PrivacyLockingViewModel(Application application) {
        super(application);
        manager = application.getSystemService(SensorPrivacyManager.class);
        refreshState();
    }

    public LiveData<PrivacyLockingInfo> getLockingInfo() {
        return lockingInfo;
    }

    public Map<Integer, MutableLiveData<PrivacyOverviewInfo>> getOverviewInfoMap() {
        return overviewInfoMap;
    }

    public void setLockingEnabled(boolean enabled) {
        for (int sensor : SENSORS) {
            if (isSupported(sensor)) {
                try {
                    manager.setSensorPrivacy(sensor, enabled);
                } catch (RuntimeException e) {
                    Log.e(TAG, "setSensorPrivacy failed for " + sensor, e);
                }
            }
        }
        refreshState();
    }

    public void setLockState(boolean enabled) {
        setLockingEnabled(enabled);
    }

    public void refresh() {
        refreshState();
    }

    public void refreshState() {
        boolean camera = isSupported(SensorPrivacyManager.Sensors.CAMERA);
        boolean microphone = isSupported(SensorPrivacyManager.Sensors.MICROPHONE);
        boolean locked = (camera || microphone)
                && (!camera || isBlocked(SensorPrivacyManager.Sensors.CAMERA))
                && (!microphone || isBlocked(SensorPrivacyManager.Sensors.MICROPHONE));
        lockingInfo.setValue(new PrivacyLockingInfo(locked, camera, microphone, false, DAY_MILLIS));
        updateOverview(0, camera, locked);
        updateOverview(1, microphone, locked);
        updateOverview(2, false, locked);
    }

    private void updateOverview(int type, boolean supported, boolean locked) {
        MutableLiveData<PrivacyOverviewInfo> data = overviewInfoMap.get(type);
        if (data == null) {
            data = new MutableLiveData<>();
            overviewInfoMap.put(type, data);
        }
        PrivacyOverviewInfo info = new PrivacyOverviewInfo();
        info.setType(type);
        info.setSupported(supported);
        info.setState(locked);
        info.setDuration(DAY_MILLIS);
        data.setValue(info);
    }

    private boolean isSupported(int sensor) {
        return manager != null && manager.supportsSensorToggle(sensor);
    }

    private boolean isBlocked(int sensor) {
        return manager != null && manager.isSensorPrivacyEnabled(sensor);
    }
}
