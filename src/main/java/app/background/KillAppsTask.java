/*
 * Stops the given apps through the factory and then reports the same map back with a null audio
 * set. The code 1000 passed to killApps is not read there.
 */
package app.background;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.Map;

public class KillAppsTask implements Runnable{
    public BackgroundRunningAppFactory killer;
    public Map<PkgUid, BgAppData> apps;
    public BgAppCallback callback;

    public KillAppsTask(BackgroundRunningAppFactory factory, Map<PkgUid, BgAppData> apps, BgAppCallback callback) {
        this.killer = factory;
        this.apps = apps;
        this.callback = callback;
    }

    @Override
    public void run() {
        killer.killApps(1000, apps);
        callback.onResult(apps, null);
    }
}
