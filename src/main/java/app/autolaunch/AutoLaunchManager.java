package app.autolaunch;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.HashSet;
import java.util.Set;

import app.autorun.AutoRunPkgUidSet;
import app.autorun.data.AutoRunDaoImpl;

/**
 * One place for the auto-launch state the background cleaner reads: the apps allowed to auto-run,
 * from the auto-run data. setEnabled(true) marks the data stale so the next getLaunchInfo reads it
 * again; refresh drops the cached data and its observer.
 */
public class AutoLaunchManager {
    private static final AutoLaunchManager INSTANCE = new AutoLaunchManager();
    private final AutoRunDaoImpl dao = new AutoRunDaoImpl();

    public static AutoLaunchManager getInstance() {
        return INSTANCE;
    }

    public synchronized AutoRunPkgUidSet getLaunchInfo() {
        Set<PkgUid> allowed = dao.getPkgUidSet().getSelectedSet();
        AutoRunPkgUidSet info = new AutoRunPkgUidSet();
        info.setDefaultSet(allowed == null ? null : new HashSet<>(allowed));
        return info;
    }

    public synchronized void setEnabled(boolean reload) {
        dao.setShouldReload(reload);
    }

    public synchronized void refresh() {
        dao.stop();
    }
}
