/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.processclear.ProcessClearHelper (not
 * served by any registry): lists the running apps the system reports, with the memory (PSS) of
 * their processes, as type 31 items; clear stops the selected ones with
 * ActivityManager.killBackgroundProcesses. Apps with a visible process are not selected.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.app.ActivityManager;
import android.content.Context;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessClearHelper {
    private final Context context;
    private final ActivityManager am;
    private ICallbackScan2 callback;
    private final List<TrashInfo> items = new ArrayList<>();
    private volatile boolean cancelled;
    private volatile boolean clearFinished = true;

    public ProcessClearHelper(Context context) {
        this.context = context;
        this.am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** clear() reports nothing, so the clear callback is not kept. */
    public void setCallback(ICallbackScan2 scanCallback, Object clearCallback) {
        this.callback = scanCallback;
    }

    public void scan() {
        cancelled = false;
        ICallbackScan2 cb = callback;
        if (cb != null) {
            cb.onStart();
        }
        Map<String, AppPackageInfo> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        for (int i = 0; procs != null && i < procs.size(); i++) {
            ActivityManager.RunningAppProcessInfo p = procs.get(i);
            long pss = am.getProcessMemoryInfo(new int[]{p.pid})[0].getTotalPss() * 1024L;
            for (String pkg : p.pkgList != null ? p.pkgList : new String[]{p.processName}) {
                if (pkg != null && !pkg.equals(context.getPackageName())) {
                    AppPackageInfo info = apps.get(pkg);
                    if (info == null) {
                        info = new AppPackageInfo();
                        info.packageName = pkg;
                        info.clearType = 1;
                        apps.put(pkg, info);
                    }
                    info.memory += pss;
                    boolean visible = p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    info.clearType = visible ? 0 : info.clearType;
                }
            }
        }
        long total = 0;
        int done = 0;
        synchronized (items) {
            items.clear();
            for (AppPackageInfo info : apps.values()) {
                TrashInfo t = new TrashInfo();
                t.type = 31;
                t.packageName = info.packageName;
                t.desc = info.packageName;
                t.size = info.memory;
                t.clearType = info.clearType;
                t.isSelected = info.clearType == 1;
                items.add(t);
                total += info.memory;
                if (cb != null && !cancelled) {
                    cb.onProgressUpdate(++done, apps.size());
                    cb.onFoundJunk(info.memory, total, info);
                }
            }
        }
        if (cb != null) {
            cb.onFinished(cancelled ? -1 : 0);
        }
    }

    public List<TrashInfo> tranToTrashList() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    /** Copies the selection of the given item to this helper's item of the same package. */
    public void onCheckedChanged(TrashInfo info) {
        synchronized (items) {
            for (TrashInfo t : items) {
                t.isSelected = info.packageName != null && info.packageName.equals(t.packageName)
                        ? info.isSelected : t.isSelected;
            }
        }
    }

    public void clear() {
        clearFinished = false;
        cancelled = false;
        synchronized (items) {
            for (TrashInfo t : new ArrayList<>(items)) {
                if (!cancelled && t.isSelected && !t.isInWhiteList && am != null) {
                    am.killBackgroundProcesses(t.packageName);
                    items.remove(t);
                }
            }
        }
        clearFinished = true;
    }

    public boolean isClearFinished() {
        return clearFinished;
    }

    public void cancelScan() {
        cancelled = true;
    }

    public void cancelClear() {
        cancelled = true;
    }

    public void destroy() {
        cancelled = true;
        synchronized (items) {
            items.clear();
        }
    }
}
