/*
 * Wraps a shared factory and a callback into scan or kill tasks. Each task calls the callback at
 * the end of its run, on whichever thread the invoker uses.
 */
package app.background;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.Map;

public class BgAppTaskFactory {
    public Runnable createScanTask(BackgroundRunningAppFactory factory, BgAppCallback callback) {
        return new ScanAppsTask(factory, callback);
    }

    public Runnable createKillTask(BackgroundRunningAppFactory factory, Map<PkgUid, BgAppData> apps, BgAppCallback callback) {
        return new KillAppsTask(factory, apps, callback);
    }
}
