/*
 * Lazily created singleton wrapping the shared BatteryInfoLiveData for power-saving state. refresh
 * reloads that LiveData's initial state.
 */
package app.battery.ui2;

import android.content.Context;

import battery.graph2.BatteryInfoLiveData;

/**
 * Repository for quick access to power save options.
 */
public class PowerSaveRepository {
    private static PowerSaveRepository instance;
    private BatteryInfoLiveData manager;

    public PowerSaveRepository(Context context) {
        manager = BatteryInfoLiveData.getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls create one instance. Only the first caller's context
     * is used.
     */
    public static synchronized PowerSaveRepository getInstance(Context context) {
        if (instance == null) {
            instance = new PowerSaveRepository(context);
        }

        return instance;
    }

    public BatteryInfoLiveData getManager() {
        return manager;
    }

    public void refresh() {
        manager.loadInitialState();
    }
}
