/*
 * Keeps the background-app list and the user's per-app check state for a cleaning screen, and
 * publishes snapshots through LiveData. A scan runs a task on primaryLoader; its callback rebuilds
 * a BgAppMemInfo from the result, uncheckSet and the essential set from EssentialAppRepository,
 * then replaces repoState. loadBgApps sends the checked apps to the task from createKillTask on
 * secondaryLoader. That task's callback copies uncheckSet into whitelist and sets essentialMode,
 * so the next scan shows a filtered set. A "MARS_REQUEST_PKG_INFO" broadcast schedules a delayed
 * rescan; callbacks and selection updates run under lock.
 */
package app.background;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.autolaunch.AutoLaunchManager;
import app.context.AppContextHolder;
import app.context.SecurityPrefs;
import app.filter.BgAppSorter;
import app.logging4.SaLogger;
import cleanup.BgAppMemInfo;
import cleanup.UiEvent;
import app.util5.TaskRunner;
import util.request.SurveyLogger;

public class BgAppRepository {
    public MutableLiveData liveData;
    public MutableLiveData loadState;
    public BackgroundRunningAppFactory primaryLoader;
    public BackgroundRunningAppFactory secondaryLoader;
    public BgAppTaskFactory taskFactory;
    public BgAppCmdInvoker commandExecutor;
    public SurveyLogger appSettings;
    public EssentialAppRepository essentialRepo;
    public SecurityPrefs settings;
    public Runnable refreshTask;
    /**
     * Snapshot shown to the UI: replaced whole by each scan callback, changed in place by
     * selection updates.
     */
    public BgAppMemInfo repoState = new BgAppMemInfo();
    /**
     * PkgUids excluded from cleaning; an app not in this set counts as checked.
     */
    public HashSet uncheckSet = new HashSet<>();
    public Object lock;
    /**
     * True until the first scan callback finishes; gates the one-time category rule in
     * refreshUncheckSet.
     */
    public boolean firstLoad;
    public Handler mainHandler;
    /**
     * Copy of uncheckSet taken after a clean; while essentialMode is set it limits which apps a
     * scan displays.
     */
    public HashSet whitelist;
    /**
     * Starts false and is set true after a clean, switching sumCleanableMemSize to whitelist
     * filtering.
     */
    public boolean essentialMode;
    /**
     * PkgUids stored as unselected in the database, reloaded before each scan and on each
     * selection change.
     */
    public HashSet essentialSet;

    public BroadcastReceiver bgReceiver;

    public BgAppRepository(Application app, boolean useEssential) {
        this.bgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    Log.i("DC.BgAppRepo", intent.getAction());
                    // Removing the pending run before reposting collapses a burst of broadcasts
                    // into one refresh, 2000 ms after the last.
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(refreshTask);
                        mainHandler.postDelayed(refreshTask, 2000);
                    }
                }
            }
        };

        refreshTask = () -> refreshAfterClean();

        whitelist = new HashSet<>();
        essentialSet = new HashSet<>();
        mainHandler = new Handler(Looper.getMainLooper());
        liveData = new MutableLiveData();
        lock = new Object();

        primaryLoader = new BackgroundRunningAppFactory(app.getApplicationContext(), true);
        secondaryLoader = new BackgroundRunningAppFactory(app.getApplicationContext(), false);
        taskFactory = new BgAppTaskFactory();
        commandExecutor = new BgAppInvokerFactory().createInvoker(useEssential);

        appSettings = SurveyLogger.getInstance(app);
        settings = SecurityPrefs.getInstance(app.getApplicationContext());
        essentialRepo = EssentialAppRepository.getInstance(app.getApplicationContext());

        // Registered on the application context, the same one unregisterAll uses; it stays active
        // until that call.
        AppContextHolder.getAppContext().registerReceiver(bgReceiver, new IntentFilter("MARS_REQUEST_PKG_INFO"));
        firstLoad = true;
        loadState = new MutableLiveData();
    }

    private void reloadBgApps() {
        this.essentialSet = essentialRepo.loadUnselectApps(false);
        // The essential set is reloaded before the scan, so the callback's refreshUncheckSet
        // compares against current database state.
        commandExecutor.execute(taskFactory.createScanTask(primaryLoader, createCommandCallback()));
    }

    private void refreshAfterClean() {
        AutoLaunchManager.getInstance().setEnabled(true);
        scheduleRefresh();
    }

    /**
     * Maps a byte count to a level from 1 to 8 in steps of 100,000 bytes, boundaries inclusive:
     * 250,000 gives 3, exactly 100,000 gives 1, anything over 700,000 gives 8.
     */
    public final int sizeToLevel(long bytes) {
        if (bytes <= (100 * 1000))
            return 1;
        if (bytes <= (200 * 1000))
            return 2;
        if (bytes <= (300 * 1000))
            return 3;
        if (bytes <= (400 * 1000))
            return 4;
        if (bytes <= (500 * 1000))
            return 5;
        if (bytes <= (600 * 1000))
            return 6;
        if (bytes <= (700 * 1000))
            return 7;
        return 8;
    }

    /**
     * True only when every listed app is in uncheckSet, so an empty list yields true. Items must
     * be BgAppData or the cast fails.
     */
    public final boolean isAllUnchecked(List dataList) {
        Iterator iterator = dataList.iterator();
        while (iterator.hasNext()) {
            AppData item = (BgAppData) iterator.next();
            if (!uncheckSet.contains(item.toPkgUid())) {
                return false;
            }
        }
        return true;
    }

    public void scheduleRefresh() {
        // Runs reloadBgApps on TaskRunner rather than the caller's thread, since it queries the
        // database through EssentialAppRepository.
        TaskRunner.getInstance().execute(() -> reloadBgApps());
    }

    /**
     * Restricted apps are all re-checked while the essential database has not been written; after
     * that, each follows essentialSet. Non-restricted apps keep their current state. The exception
     * is the first load, where an app whose getCategory2 value, as a string, is in mUnmoveAppList
     * is unchecked. Called inside the scan callback's lock.
     */
    public final void refreshUncheckSet(Map appInfoMap, HashSet mUnmoveAppList) {
        boolean isRamHasWriteEssentialDb = settings.isRamHasWriteEssentialDb();
        Iterator iter = appInfoMap.entrySet().iterator();
        ArrayList oldEssentialAppList = new ArrayList();
        Log.i("DC.BgAppRepo", "refreUncheckSet  mFirstLoad " + firstLoad);
        while (iter.hasNext()) {
            Map.Entry en = (Map.Entry) iter.next();
            if (((BgAppData) en.getValue()).isRestricted()) {

                if (!isRamHasWriteEssentialDb) { //没写过数据库，全部添加必要应用list
                    oldEssentialAppList.add(((BgAppData) en.getValue()));
                    uncheckSet.remove(en.getKey());
                } else {//写了数据库，则从中获取必要应用列表

                    if (essentialSet.contains(en.getKey())) {
                        uncheckSet.add((PkgUid) en.getKey());
                    } else {
                        uncheckSet.remove(en.getKey());
                    }

                }
            } else {
                if (firstLoad) {
                    if (mUnmoveAppList != null && mUnmoveAppList.contains("" + ((BgAppData) en.getValue()).getCategory2())) {
                        Log.i("DC.BgAppRepo", "refreUncheckSet firstLoad music record app " + ((BgAppData) en.getValue()).getPackageName() + " uid " + ((BgAppData) en.getValue()).getCategory2());
                        uncheckSet.add((PkgUid) en.getKey());
                    }
                }
            }
        }
        Log.i("DC.BgAppRepo", "refreshUncheckSet:  size:" + uncheckSet.size());
    }


    /**
     * An app is re-checked only if it is in the current map and unchecked; otherwise it is added
     * to uncheckSet, even when it is absent from the map.
     */
    public void toggleUncheck(PkgUid pkgUid) {
        synchronized (lock) {
            boolean removed = repoState.getAppInfoMap().get(pkgUid) != null &&
                    uncheckSet.contains(pkgUid);
            if (removed) {
                uncheckSet.remove(pkgUid);
            } else {
                uncheckSet.add(pkgUid);
            }

            repoState.setChecked(isAllUnchecked(repoState.getAppDataList()));
            // Totals are rebuilt from scratch over checked apps. With A restricted (100) and B not
            // (50), both checked gives cleanable 150 and essential 100; unchecking A gives 50 and
            // 0.
            long mMemSize = 0;
            long mUnEssentialMemSize = 0;
            List<BgAppData> appList = repoState.getAppDataList();
            for (BgAppData d : appList) {
                if (!uncheckSet.contains(d.toPkgUid())) {
                    mMemSize += d.getDuration();

                    if (d.isRestricted()) {
                        mUnEssentialMemSize += d.getDuration();
                    }
                }
            }

            repoState.setCleanableSize(mMemSize);
            repoState.setEssentialAppCheckSize(mUnEssentialMemSize);

            repoState.setCheckSet(uncheckSet);
            repoState.setChecked(isAllUnchecked(repoState.getAppDataList()));
            // postValue lets callers be off the main thread; if several posts land before
            // dispatch, observers get only the latest.
            liveData.postValue(UiEvent.ofSelectionChange(repoState));

        }

    }

    public void logCleanEvent(String pkg, String eventId, long memSize) {
        // The level is sent as a string, so 350,000 bytes logs "4".
        SaLogger.insertEventLog(pkg, eventId, memSize, Integer.toString(sizeToLevel(memSize)));
    }

    public void logDetail(String detail) {
        SaLogger.insertScreenFlowLog(detail);
    }


    public void setEssentialMode(boolean useEssential) {
        essentialMode = useEssential;
    }

    /**
     * includeEssential is stored under lock, then onSelectionChanged takes the lock again to
     * recompute the totals.
     */
    public void updateSelectAll(boolean selectAll) {
        synchronized (lock) {
            repoState.setIncludeEssential(selectAll);
        }

        onSelectionChanged();
    }

    public void unregisterAll() {
        commandExecutor.stop();
        try {
            // Catches the IllegalArgumentException Android throws when the receiver is no longer
            // registered, such as on a second call.
            AppContextHolder.getAppContext().unregisterReceiver(this.bgReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MutableLiveData getLiveData() {
        synchronized (lock) {
            return liveData;
        }
    }

    public void loadBgApps() {
        Map<PkgUid, BgAppData> removed = new HashMap<>();
        // The kill map is built under lock and the task is started after release, so the reload
        // callback can take the lock.
        synchronized (lock) {
            List appList = repoState.getAppDataList();

            Iterator iter = appList.iterator();
            while (iter.hasNext()) {
                BgAppData appData = (BgAppData) iter.next();

                if (uncheckSet.contains(appData.toPkgUid())) {
                    continue;
                }

                // With the essential check preference on, every checked app goes into the map;
                // otherwise checked restricted apps are left out.
                if (settings.isRamEssentialAppCheck()) {//需要终止所有，不管必要与否
                    removed.put(appData.toPkgUid(), appData);
                } else {//只终止非必要应用
                    if (!appData.isRestricted()) {
                        removed.put(appData.toPkgUid(), appData);
                    }
                }
            }
        }

        commandExecutor.execute(taskFactory.createKillTask(secondaryLoader, removed, createReloadCallback()));
    }

    /**
     * Re-syncs restricted apps with the database: each one in essentialSet becomes unchecked and
     * each other one checked and counted in both totals. Non-restricted apps keep their state and
     * count only if checked. essentialSet comes from a cache that re-queries only after a write
     * sets needReload.
     */
    public void onSelectionChanged() {
        synchronized (lock) {
            essentialSet = essentialRepo.loadUnselectApps(false);

            long mMemSize = 0;
            long mUnEssentialMemSize = 0;
            List<BgAppData> appList = repoState.getAppDataList();
            for (BgAppData d : appList) {
                PkgUid pkgUid = d.toPkgUid();

                if (d.isRestricted()) {
                    if (essentialSet.contains(pkgUid)) {
                        uncheckSet.add(pkgUid);
                    } else {
                        mMemSize += d.getDuration();
                        mUnEssentialMemSize += d.getDuration();
                        uncheckSet.remove(pkgUid);
                    }
                } else {
                    if (!uncheckSet.contains(pkgUid)) {
                        mMemSize += d.getDuration();
                    }
                }
            }

            repoState.setCleanableSize(mMemSize);
            Log.i("DC.BgAppRepo", "essentialSelectionChanged: cleanableMemSize:" + mMemSize + "  essentialSelectSize:" + mUnEssentialMemSize);
            repoState.setChecked(isAllUnchecked(repoState.getAppDataList()));
            repoState.setEssentialAppCheckSize(mUnEssentialMemSize);
            repoState.setCheckSet(uncheckSet);
            liveData.postValue(UiEvent.ofSelectionChange(repoState));
        }

    }

    /**
     * Runs after the kill task. It records the total from secondaryLoader.getRamTotal, resets the
     * cleanable size, and takes whitelist as a copy of uncheckSet so later toggles do not change
     * it. Setting essentialMode makes the next scan filter by that copy.
     */
    public BgAppCallback createReloadCallback() {
        return new BgAppCallback() {
            @Override
            public void onResult(Map mapResult, HashSet d) {
                synchronized (lock) {
                    repoState.setTotalSize(secondaryLoader.getRamTotal());
                    repoState.setCleanableSize(0);
                    loadState.postValue(new BgAppSorter().sortIdleApps(mapResult));
                    repoState.setAppInfoMap(mapResult);
                    whitelist = (HashSet) uncheckSet.clone();
                    repoState.setCheckSet(uncheckSet);
                    essentialMode = true;
                    liveData.postValue(UiEvent.ofClean(repoState));
                }
            }
        };
    }

    /**
     * Runs after a scan and builds a fresh BgAppMemInfo rather than editing repoState, posting it
     * as a scan event.
     */
    public BgAppCallback createCommandCallback() {
        return new BgAppCallback() {
            @Override
            public void onResult(Map result, HashSet appList) {
                synchronized (lock) {
                    loadState.postValue(new BgAppSorter().sortIdleApps(result));
                    BgAppMemInfo newState = new BgAppMemInfo();
                    Map displayMap = new HashMap();
                    // Must come before sumCleanableMemSize and sumCheckedSize, because both read
                    // uncheckSet.
                    refreshUncheckSet(result, appList);
                    long cleanable = sumCleanableMemSize(result, displayMap);

                    newState.setIncludeEssential(settings.isRamEssentialAppCheck());
                    newState.setCheckSet(uncheckSet);
                    newState.setAppInfoMap(displayMap);
                    newState.setEssentialAppCheckSize(sumCheckedSize(displayMap));
                    newState.setCleanableSize(cleanable);
                    newState.setChecked(isAllUnchecked(newState.getAppDataList()));

                    liveData.postValue(UiEvent.ofScan(newState));
                    // Swapped in only after the new state is complete and under lock, so locked
                    // readers never see it half built. Clearing firstLoad makes the category rule
                    // run once.
                    repoState = newState;
                    Log.i("DC.BgAppRepo", "getBgAppCmdCallback onCommandCompleted");
                    firstLoad = false;
                }
            }
        };
    }

    /**
     * Fills mInfoMap with the apps to display and returns the getDuration total of the checked
     * ones. Without essentialMode every app is shown. With it and the preference on, only
     * whitelisted apps are shown; with it and the preference off, restricted or whitelisted apps
     * are shown. Example: whitelist {A}, result {A, B restricted, C}: preference on shows A, off
     * shows A and B.
     */
    public long sumCleanableMemSize(Map sortResult, Map mInfoMap) {
        long acc = 0;
        Iterator iter = sortResult.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry en = (Map.Entry) iter.next();
            BgAppData appData = (BgAppData) en.getValue();
            if (essentialMode) {
                if (settings.isRamEssentialAppCheck()) {
                    if (!whitelist.contains(appData.toPkgUid())) {
                        continue;
                    }

                    mInfoMap.put(appData.toPkgUid(), appData);
                    if (!uncheckSet.contains(appData.toPkgUid())) {
                        acc += appData.getDuration();
                    }
                } else {
                    if (appData.isRestricted() || whitelist.contains(appData.toPkgUid())) {
                        mInfoMap.put(appData.toPkgUid(), appData);
                        if (!uncheckSet.contains(appData.toPkgUid())) {
                            acc += appData.getDuration();
                        }
                    }
                }
            } else {
                mInfoMap.put(appData.toPkgUid(), appData);
                if (!uncheckSet.contains(appData.toPkgUid())) {
                    acc += appData.getDuration();
                }
            }
        }
        return acc;
    }

    /**
     * Sums getDuration over restricted, checked entries; callers pass the display map, so hidden
     * apps do not count.
     */
    public final long sumCheckedSize(Map result) {
        long temp = 0;
        Iterator iter = result.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry en = (Map.Entry) iter.next();
            if (((BgAppData) en.getValue()).isRestricted()) {
                if (!uncheckSet.contains(en.getKey())) {
                    temp += ((BgAppData) en.getValue()).getDuration();
                }
            }
        }

        return temp;
    }

    public MutableLiveData getLoadState() {
        synchronized (lock) {
            return loadState;
        }
    }

}
