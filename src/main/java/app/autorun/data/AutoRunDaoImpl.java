/*
 * Supplies auto-run data built from AppRestrictionManager's app list. getPkgUidSet splits the apps
 * into selected (level 1) and unselected sets and caches them. A content observer on the FAS
 * provider URI only raises shouldReload, so the rebuild happens lazily on the next getPkgUidSet
 * call. getAutoRunList is not cached: each call rebuilds and sorts the entity list. stop
 * unregisters the observer and empties the cache, and the next getPkgUidSet re-registers it.
 */
package app.autorun.data;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.battery.AppRestrictionManager;
import app.battery.FasProviderHolder;
import app.context.AppContextHolder;
import app.autorun.model.AutoRunList;
import app.autorun.model.AutoRunPkgUidSet;
import app.util5.AppLabelCache;
import app.util6.SepGlobalCompat;

import com.samsung.android.sm.autorun.data.entity.AutoRunEntity;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoRunDaoImpl implements AutoRunDao {
    /**
     * Starts true so the first getPkgUidSet builds the sets. It is cleared after each rebuild and
     * set again by the observer or setShouldReload.
     */
    private boolean shouldReload = true;
    /**
     * Tracks whether the observer is registered, so getPkgUidSet registers it at most once between
     * stop calls.
     */
    private boolean observing = false;
    private AutoRunPkgUidSet pkgUidSet;

    protected ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            Log.i("Dc.AutoRunListDaoImpl", "fas onChange");
            // Only marks the cache stale. No data is reloaded here.
            shouldReload = true;
        }
    };

    @Override
    public void stop() {
        AppContextHolder.getAppContext()
            .getContentResolver().unregisterContentObserver(observer);

        observing = false;
        if (pkgUidSet != null) {
            // Nulling both sets forces a rebuild on the next getPkgUidSet, even when shouldReload
            // is false.
            pkgUidSet.setUnselectedSet(null);
            pkgUidSet.setSelectedSet(null);
        }
    }

    @Override
    public AutoRunPkgUidSet getPkgUidSet() {
        if (!observing) {
            registerObserver();
        }

        Log.i("Dc.AutoRunListDaoImpl", "mShouldReload " + shouldReload
                    + " mAutoRunPkgUidSet is null " + (pkgUidSet == null));
        // The cached object is returned only when it exists, shouldReload is false and both sets
        // are non-null. Otherwise the same object is refilled with new sets, so holders of the
        // earlier reference see the new contents.
        if (pkgUidSet == null) {
            pkgUidSet = new AutoRunPkgUidSet();
        } else if (!shouldReload
                && pkgUidSet.getUnselectedSet() != null
                && pkgUidSet.getSelectedSet() != null) {
            return pkgUidSet;
        }

        Set<PkgUid> newSet = new HashSet<>();
        Set<PkgUid> oldSet = new HashSet<>();

        for (AppData appData : (List<AppData>) AppRestrictionManager.getInstance().getAllApps()) {
            // Level 1 goes to the selected set and every other level to the unselected set. Each
            // PkgUid pairs the package with the user id derived from category2. Duplicate pairs
            // collapse in the HashSet.
            if (appData.getLevel() == 1) {
                newSet.add(new PkgUid(appData.getPackageName(),
                        SepGlobalCompat.getUserIdOf(appData.getCategory2())));
            } else {
                oldSet.add(new PkgUid(appData.getPackageName(),
                        SepGlobalCompat.getUserIdOf(appData.getCategory2())));
            }
        }

        pkgUidSet.setUnselectedSet(oldSet);
        pkgUidSet.setSelectedSet(newSet);

        shouldReload = false;

        return pkgUidSet;
    }

    @Override
    public AutoRunList getAutoRunList() {
        AutoRunList autoRunList = new AutoRunList();
        List<AutoRunEntity> entityList = new ArrayList<>();
        int selectedCount = 0;
        // Each app becomes an entity whose uid is category2, whose label is looked up by package
        // and uid, and which is selected when its level is 1. selectedCount counts those selected
        // entries.
        for (AppData app : (List<AppData>) AppRestrictionManager.getInstance().getAllApps()) {
            AutoRunEntity entity = new AutoRunEntity(
                    app.getPackageName(), app.getCategory2(), null,
                    AppLabelCache.getInstance().getAppLabel(
                            app.getPackageName(), app.getCategory2()),
                    app.getLevel() == 1);
            entityList.add(entity);
            if (entity.isSelected()) {
                selectedCount += 1;
            }
        }
        // Sorting is skipped for zero or one entries.
        if (entityList.size() > 1) {
            Collections.sort(entityList, new AutoRunSorter().getComparator());
        }
        autoRunList.setEntities(entityList);
        autoRunList.setSelectedCount(selectedCount);

        return autoRunList;
    }

    @Override
    public void setShouldReload(boolean needToReload) {
        shouldReload = needToReload;
    }

    private void registerObserver() {
        AppContextHolder.getAppContext()
                .getContentResolver().registerContentObserver(
                        FasProviderHolder.getProvider().getContentUri(), false, observer);
        observing = true;
    }
}
