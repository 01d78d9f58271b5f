package tile;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorPrivacyManager;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;

import java.util.HashMap;
import java.util.Map;

import qstile.TileDelegate;

/**
 * Quick-settings tile for privacy locking: on when every supported sensor (camera, microphone) is
 * blocked through the platform's sensor privacy switches; a tap blocks or unblocks them all.
 * While bound it listens for sensor privacy changes and asks the tile service to refresh.
 */
public class DcTileBridge implements TileDelegate {
    private static final int[] SENSORS = {SensorPrivacyManager.Sensors.CAMERA, SensorPrivacyManager.Sensors.MICROPHONE};

    private final Context context;
    private final Runnable refresh;
    private final SensorPrivacyManager manager;
    private final SensorPrivacyManager.OnSensorPrivacyChangedListener listener;

    public DcTileBridge(Context context, Runnable refresh) {
        this.context = context;
        this.refresh = refresh;
        this.manager = context.getSystemService(SensorPrivacyManager.class);
        this.listener = (sensor, enabled) -> refresh.run();
    }

    public void bind() {
        if (manager == null) return;
        for (int sensor : SENSORS) {
            if (manager.supportsSensorToggle(sensor)) {
                manager.addSensorPrivacyListener(sensor, listener);
            }
        }
    }

    public void unbind() {
        if (manager != null) {
            manager.removeSensorPrivacyListener(listener);
        }
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        if (manager == null) return false;
        for (int sensor : SENSORS) {
            if (manager.supportsSensorToggle(sensor)) return true;
        }
        return false;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_privacy_locking_tile;
    }

    @Override
    public void startListening() {
    }

    @Override
    public Intent getSettingsIntent() {
        return new Intent("com.samsung.android.sm.ACTION_OPEN_PRIVACY_LOCKING").setPackage(context.getPackageName());
    }

    @Override
    public boolean hasToggle() {
        return true;
    }

    @Override
    public void stopListening() {
    }

    @Override
    public Map getObservedUris() {
        return new HashMap();
    }

    @Override
    public boolean isTurnedOn() {
        if (!isAvailable()) return false;
        for (int sensor : SENSORS) {
            if (manager.supportsSensorToggle(sensor) && !manager.isSensorPrivacyEnabled(sensor)) return false;
        }
        return true;
    }

    @Override
    public void toggle() {
        boolean lock = !isTurnedOn();
        for (int sensor : SENSORS) {
            if (manager.supportsSensorToggle(sensor)) {
                manager.setSensorPrivacy(sensor, lock);
            }
        }
        refresh.run();
    }

    @Override
    public RemoteViews getDetailView() {
        return null;
    }

    @Override
    public String getKey() {
        return "privacy_locking";
    }

    @Override
    public int getDetailTitleResId() {
        return R.string.privacy_lock_mode;
    }

    @Override
    public int getLabelResId() {
        return R.string.privacy_lock_mode;
    }
}
