/*
 * Keeps one process-wide instance holding two package lists, which the constructor loads once from
 * resources. isDozeAllowed checks both lists, while isSmDozeAllowed checks only the first.
 * preloadAllowList works separately: on a TaskRunner thread it adds each installed preload package
 * to the system power-save allow list unless it is already there.
 */
package app.doze;

import android.content.Context;

import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Collections;

import app.util5.AppManagerUtils;
import app.util5.TaskRunner;

public class DozeAllowList {
    public Context context;
    public ArrayList smDozeAllowedList;
    public ArrayList autoRunDozeAllowedList;
    public static DozeAllowList instance;

    /**
     * The lists must exist before loadAllowLists runs, because it appends into them.
     */
    public DozeAllowList(Context context) {
        smDozeAllowedList = new ArrayList();
        autoRunDozeAllowedList = new ArrayList();
        this.context = context.getApplicationContext();
        loadAllowLists();
    }

    /**
     * synchronized makes sure concurrent first calls create only one instance. The application
     * context is kept, so an Activity passed in is not retained.
     */
    public static synchronized DozeAllowList getInstance(Context context) {
        if (instance == null) {
            instance = new DozeAllowList(context.getApplicationContext());
        }
        return instance;
    }

    private void addPreloadedAllowApps() {
        for (String pkg : context.getResources().getStringArray(R.array.preload_doze_allowed_list)) {
            // Packages that are not installed or already allowed are skipped, so repeated runs add
            // nothing new.
            if (AppManagerUtils.isPackageInstalled(context, pkg) && !PowerAllowListBackend.getInstance().isInAllowList(pkg)) {
                PowerAllowListBackend.getInstance().addPowerSaveAllowListApp(pkg);
            }
        }
    }

    public void preloadAllowList() {
        TaskRunner.getInstance().execute(() -> addPreloadedAllowApps());
    }

    /**
     * Entries are appended, so a second call would duplicate every package in both lists.
     */
    public final void loadAllowLists() {
        String[] sm_allowed_list = context.getResources().getStringArray(R.array.sm_doze_allowed_list);
        Collections.addAll(smDozeAllowedList, sm_allowed_list);
        String[] autoRun_allowed_list = context.getResources().getStringArray(R.array.autorun_on_doze_allowed_list);
        Collections.addAll(autoRunDozeAllowedList, autoRun_allowed_list);
    }

    public boolean isSmDozeAllowed(String pkgName) {
        // Lookups on the first list hold its monitor.
        synchronized (smDozeAllowedList) {
            return smDozeAllowedList.contains(pkgName);
        }
    }

    public boolean isDozeAllowed(String packageName) {
        return smDozeAllowedList.contains(packageName) || autoRunDozeAllowedList.contains(packageName);
    }
}
