/*
 * Singleton over SemAppRestrictionManager that lists apps with their restriction state, sorts them
 * into status categories 1 to 4 (unrestricted, optimized, restricted, disabled, going by the
 * status log keys), and applies restriction levels. Reads go through getAppList, which builds
 * AppData objects holding the uid in category2. For level 0 it first rebuilds the admin and IME
 * package sets that shouldFilterApp consults. Writes go through restrictApps, which expands each
 * app to its other user instances, then updates the FAS provider, the system restriction info, the
 * doze columns (asynchronously) and the power-save allow list, in that order.
 */
package app.battery;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.sdhms.SemAppRestrictionManager;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.context.AppContextHolder;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util5.TaskRunner;
import app.util6.SepGlobalCompat;

public class AppRestrictionManager {

    private static final String TAG = "Dc.AppRestrictionManager";

    /**
     * Created together with the instance from the application context; every restriction read and
     * write below goes through it.
     */
    public SemAppRestrictionManager restrictionManager = new SemAppRestrictionManager(AppContextHolder.getAppContext());

    public PackageManager packageManager = AppContextHolder.getAppContext().getPackageManager();

    /**
     * Package names of active device admins. It stays null until getAppList runs with level 0,
     * which is the only caller of refreshAdminApps shown.
     */
    public HashSet adminAppPackages;

    /**
     * IME package names, filled by refreshImeApps under the same level-0 rule as adminAppPackages.
     */
    public HashSet imeAppPackages;

    public abstract static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which happens on the first getInstance
         * call; class initialization runs only once, so every caller gets this one object.
         */
        public static final AppRestrictionManager INSTANCE = new AppRestrictionManager();

        public static AppRestrictionManager getInstance() {
            return INSTANCE;
        }
    }

    public static AppRestrictionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Writes dozeWhiteListed and level to every FAS provider row that matches one of the apps'
     * (package name, uid) pairs, with the uid taken from category2 and the query parameter
     * MARs-self=true added to the URI. For two apps A and B the selection becomes "(package_name
     * =? AND uid =?) OR (package_name =? AND uid =?)" with arguments [A, uidA, B, uidB]. Any
     * exception is logged and swallowed.
     */
    public static void updateAppDozeMode(int level, int whiteList, List list) {
        try {
            Log.i(TAG, "level " + level);
            ContentValues values = new ContentValues();
            values.put("dozeWhiteListed", whiteList);
            values.put("level", level);
            List<String> args = new ArrayList<>();
            // One "(package_name =? AND uid =?)" clause per app, joined with OR
            StringBuilder selection = new StringBuilder();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AppData app = (AppData) it.next();
                selection.append("(package_name =? AND uid =?)");
                selection.append(" OR ");
                args.add(app.getPackageName());
                args.add(String.valueOf(app.getCategory2()));
            }
            // Cuts the trailing " OR " left by the loop. An empty list gives index -1, so the
            // update is sent with an empty selection and no arguments.
            int index = selection.lastIndexOf(" OR ");
            if (index > 0) {
                selection.delete(index, index + " OR ".length());
            }
            AppContextHolder.getAppContext().getContentResolver().update(FasProviderHolder.getProvider().getContentUri()
                    .buildUpon().appendQueryParameter("MARs-self", "true").build(),
                    values,
                    selection.toString(),
                    args.toArray(new String[args.size()]));
        } catch (Exception e) {
            Log.e(TAG, "updateAppDozeMode ", e);
        }
    }

    /**
     * Counts over getAllApps, which is unfiltered. getAppStatusCategory returns only values 1 to
     * 4, so every app lands in exactly one counter.
     */
    public void updateStatusSummary(Context context) {
        List<AppData> list = getAllApps();
        int unrestrictedCount = 0;
        int optimizedCount = 0;
        int restrictedCount = 0;
        int disabledCount = 0;
        for (AppData app : list) {
            int state = getAppStatusCategory(app);
            if (state == 1) {
                unrestrictedCount++;
            } else if (state == 2) {
                optimizedCount++;
            } else if (state == 3) {
                restrictedCount++;
            } else if (state == 4) {
                disabledCount++;
            }
        }
        SaLogger.insertStatusLog(context.getString(R.string.status_unrestricted_apps), String.valueOf(unrestrictedCount));
        SaLogger.insertStatusLog(context.getString(R.string.status_optimized_apps), String.valueOf(optimizedCount));
        SaLogger.insertStatusLog(context.getString(R.string.status_restricted_apps), String.valueOf(restrictedCount));
        SaLogger.insertStatusLog(context.getString(R.string.status_disabled_apps), String.valueOf(disabledCount));
    }

    /**
     * The argument order changes here: mode becomes the level and value becomes dozeWhiteListed.
     * The update runs on TaskRunner, so it can finish after restrictApps has returned.
     */
    public final void updateDozeModeAsync(List list, int mode, int value) {
        TaskRunner.getInstance().execute(() -> updateAppDozeMode(mode, value, list));
    }

    /**
     * Levels 1 and 2 map to 0 and every other level maps to 1; restrictApps passes this value to
     * FasUtils.
     */
    public final int getDozeWhiteListValue(int mode) {
        if (mode == 1 || mode == 2) {
            return 0;
        }
        return 1;
    }


    /**
     * Maps the system restriction type to the category stored as AppData level: type 1 gives 3,
     * type 0 gives 4, and no info or any other type gives 1.
     */
    public final int getAppCategory(SemAppRestrictionManager.AppRestrictionInfo app) {
        SemAppRestrictionManager.RestrictionInfo info = app.getRestrictionInfo();
        if (info != null) {
            if (info.getType() == 1) {
                return 3;
            }
            if (info.getType() == 0) {
                return 4;
            }
        }
        return 1;
    }

    /**
     * Allow-list membership wins over the stored level. Any level other than 3 or 4 counts as 2,
     * so an app that getAppCategory marked 1 but that is not allow-listed is counted as optimized.
     */
    public int getAppStatusCategory(AppData app) {
        if (PowerAllowListBackend.getInstance().isInAllowList(app.getPackageName())) {
            return 1;
        }
        int level = app.getLevel();
        if (level == 3) {
            return 3;
        }
        if (level == 4) {
            return 4;
        }
        return 2;
    }

    public int countRestrictedApps(int level) {
        List<SemAppRestrictionManager.AppRestrictionInfo> restrictedApps = restrictionManager.getRestrictedList(level);
        // A null list counts as zero.
        return restrictedApps == null ? 0 : restrictedApps.size();
    }

    /**
     * Any exception counts as "cannot restrict", so shouldFilterApp then filters the app out.
     */
    public boolean canRestrictApp(final int category, final String pkgName, final int uid) {
        try {
            return restrictionManager.canRestrict(category, pkgName, uid);
        } catch (Exception e) {
            Log.e(TAG, "canRestrict " + pkgName + " uid " + uid, e);
            return false;
        }
    }

    /**
     * Gives the value written to the provider's level column: levels 1 and 2 give 1, 3 gives 3,
     * and anything else gives 4.
     */
    public final int mapLevelToRestrictType(int level) {
        if (level == 1 || level == 2) {
            return 1;
        }
        if (level == 3) {
            return 3;
        }
        return 4;
    }

    /**
     * Level 4 gives 0, levels 1 and 2 give 3, and every other level gives 1. restrictApps treats
     * the result 3 specially.
     */
    public final int mapLevelToAction(int level) {
        if (level == 4) {
            return 0;
        } else if (level == 1 || level == 2) {
            return 3;
        }
        return 1;
    }

    /**
     * Builds one RestrictionInfo that is shared by every app in the list. A deep-sleep click event
     * is logged for each app only when action is 1 and type is 0. The boolean returned by the
     * system call is ignored here.
     */
    public void applyRestrictionInfo(int action, final int type, final List list, String reason) {
        Log.i(TAG, "restrictType " + type + " dataList size " + list.size());
        SemAppRestrictionManager.RestrictionInfo info = new SemAppRestrictionManager.RestrictionInfo(type, action, reason);
        List<SemAppRestrictionManager.AppRestrictionInfo> requestRestrictions = new ArrayList<>();
        for (AppData app : (List<AppData>) list) {
            requestRestrictions.add(new SemAppRestrictionManager.AppRestrictionInfo(app.getPackageName(), app.getCategory2()));
            if (action == 1 && type == 0) {
                ClickStreamLogger.logEventWithDetail(AppContextHolder.getAppContext().getString(R.string.action_PutAppInDeepSleep), app.getPackageName());
            }
        }
        restrictionManager.updateRestrictionInfo(info, requestRestrictions);
    }

    /**
     * Wraps one package and uid into a single-item list so the same multi-user expansion in
     * restrictApps applies.
     */
    public void restrictSingleApp(int mode, String pkg, int uid, String reason) {
        List appList = new ArrayList();
        AppData appData = new AppData();
        appData.setPackageName(pkg);
        appData.setCategory2(uid);
        appList.add(appData);
        restrictApps(mode, appList, reason);
    }

    /**
     * Traced by mode: 1 calls applyRestrictionInfo(2, 1) and adds each package to the allow list;
     * 2 calls (2, 1) and removes allow-listed packages; 3 calls (1, 1); and 4 calls (1, 0), which
     * also logs deep-sleep events. Apart from mode 1, packages leave the allow list only if they
     * were on it.
     */
    public void restrictApps(int mode, List appList, String reason) {
        List removeAllowList = new ArrayList();
        List addAllowList = new ArrayList();
        List restrictedAppList = new ArrayList();
        restrictedAppList.addAll(appList);
        // Overwritten for each app, and every app sets the same value because mode is fixed for
        // the call (0 for mode 1, otherwise 1). It stays 2 only for an empty list, in which case
        // the doze update below is skipped.
        int whiteListed = 2;
        for (AppData app : (List<AppData>) appList) {
            String pkg = app.getPackageName();
            int uid = app.getCategory2();
            // An app that isDisabledApp reports is first restricted with
            // restrictBackgroundOptimized, unless the target mode is 4.
            if (mode != 4 && isDisabledApp(pkg, uid)) {
                restrictBackgroundOptimized(pkg, uid);
            }
            List<PkgUid> pkgUids = AppManagerUtils.getPkgUidsForAllUsers(pkg);
            if (mode != 1) {
                whiteListed = 1;
                if (PowerAllowListBackend.getInstance().isInAllowList(pkg)) {
                    removeAllowList.add(pkg);
                }
            } else {
                whiteListed = 0;
                addAllowList.add(pkg);
            }
            // Apply the same change to the app's other user instances
            if (pkgUids.size() > 1) {
                for (PkgUid pu : pkgUids) {
                    if (pu.getUid() != uid) {
                        AppData appData = new AppData();
                        appData.setPackageName(pkg);
                        appData.setCategory2(pu.getUid());
                        if (mode == 1) {
                            restrictedAppList.add(appData);
                        } else {
                            Cursor cursor = AppContextHolder.getAppContext().getContentResolver().query(
                                    FasProviderHolder.getProvider().getContentUri(),
                                    new String[]{"dozeWhiteListed"},
                                    "uid=? AND package_name=?",
                                    new String[]{String.valueOf(pu.getUid()), pu.getPackageName()},
                                    null);
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                                        restrictedAppList.add(appData);
                                    }
                                } catch (Throwable e) {
                                    try {
                                        cursor.close();
                                    } catch (Throwable suppressed) {
                                        e.addSuppressed(suppressed);
                                    }
                                    throw e;
                                }
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
        }
        Log.i(TAG, "restriction level" + mode);
        // The FAS update runs before the restriction info is changed, and it covers the expanded
        // list, including other-user uids.
        FasUtils.getInstance().applyFasWithMode(AppContextHolder.getAppContext(), restrictedAppList, getDozeWhiteListValue(mode));
        int type = mapLevelToAction(mode);
        if (type == 3) {
            applyRestrictionInfo(2, 1, restrictedAppList, reason);
        } else {
            applyRestrictionInfo(1, type, restrictedAppList, reason);
        }
        // The doze columns are updated only when the allow list changes. For a mode other than 1
        // where no app was allow-listed, this is skipped.
        if (!removeAllowList.isEmpty() || !addAllowList.isEmpty()) {
            updateDozeModeAsync(restrictedAppList, mapLevelToRestrictType(mode), whiteListed);
        }
        // Only one of the two lists can be non-empty, because mode 1 fills only addAllowList and
        // every other mode fills only removeAllowList.
        if (!removeAllowList.isEmpty()) {
            for (String pkg : (List<String>) removeAllowList) {
                PowerAllowListBackend.getInstance().removePowerSaveAllowListApp(pkg);
            }
        } else if (!addAllowList.isEmpty()) {
            for (String pkg : (List<String>) addAllowList) {
                PowerAllowListBackend.getInstance().addPowerSaveAllowListApp(pkg);
            }
        }
    }

    /**
     * Each entry carries the restriction reason as its display name, a cached label and count 1. A
     * null system list gives an empty list.
     */
    public List getRestrictedAppList(int level) {
        List appRestrictInfoList = new ArrayList();
        List<SemAppRestrictionManager.AppRestrictionInfo> targetApps = restrictionManager.getRestrictedList(level);
        if (targetApps == null) {
            return appRestrictInfoList;
        }
        for (SemAppRestrictionManager.AppRestrictionInfo info : targetApps) {
            AppData appData = new AppData(info.getPackageName());
            appData.setCategory2(info.getUid());
            SemAppRestrictionManager.RestrictionInfo restrictionInfo = info.getRestrictionInfo();
            if (restrictionInfo != null) {
                appData.setDisplayName(restrictionInfo.getReason());
            }
            appData.setLabel(AppLabelCache.getInstance().getAppLabel(appData.getPackageName(), appData.getCategory2()));
            appData.setCount(1);
            appRestrictInfoList.add(appData);
        }
        return appRestrictInfoList;
    }

    /**
     * Any exception from the system manager is logged and returns false.
     */
    public boolean updateRestrictionInfo(SemAppRestrictionManager.RestrictionInfo restrictionInfo, List appRestrictInfoList) {
        try {
            return restrictionManager.updateRestrictionInfo(restrictionInfo, appRestrictInfoList);
        } catch (Exception e) {
            Log.e(TAG, "updateRestrictionInfo ", e);
            return false;
        }
    }

    /**
     * The first argument 0 matches the restriction type that isDisabledApp queries, and 1 matches
     * isSleepingApp. The second argument is 2 in the Optimized variants and 1 in the others.
     */
    public boolean restrictBackgroundOptimized(String pkg, int uid) {
        return restrictionManager.restrict(0, 2, true, pkg, uid);
    }

    public boolean restrictSleepOptimized(String pkg, int uid) {
        return restrictionManager.restrict(1, 2, true, pkg, uid);
    }

    public boolean restrictBackground(String pkg, int uid) {
        return restrictionManager.restrict(0, 1, true, pkg, uid);
    }

    public boolean setBackgroundRestricted(String pkg, int uid, boolean isRestricted) {
        return restrictionManager.restrict(0, 1, isRestricted, pkg, uid);
    }

    public boolean restrictSleep(String pkg, int uid) {
        return restrictionManager.restrict(1, 1, true, pkg, uid);
    }

    /**
     * True only when restriction info of type 0 exists and its state is 1.
     */
    public boolean isDisabledApp(String pkg, int uid) {
        SemAppRestrictionManager.RestrictionInfo info = restrictionManager.getRestrictionInfo(0, pkg, uid);
        if (info == null || info.getState() != 1) {
            return false;
        }
        Log.i(TAG, "This app is in disabled status, so we should return true. " + pkg);
        return true;
    }

    /**
     * Same test as isDisabledApp, using restriction type 1.
     */
    public boolean isSleepingApp(String pkg, int uid) {
        SemAppRestrictionManager.RestrictionInfo info = restrictionManager.getRestrictionInfo(1, pkg, uid);
        if (info == null || info.getState() != 1) {
            return false;
        }
        Log.i(TAG, "This app is in sleep status, so we should return true." + pkg);
        return true;
    }

    /**
     * Level -1 returns every app with no filtering. Each AppData gets the uid in category2, the
     * user id derived from that uid in uid, and the category from getAppCategory in level.
     */
    public List getAppList(int level) {
        List appRestrictInfoList = new ArrayList();
        List<SemAppRestrictionManager.AppRestrictionInfo> infos = restrictionManager.getAllList();
        if (infos == null) {
            return appRestrictInfoList;
        }
        if (level == 0) {
            // Must run before filtering, because shouldFilterApp reads both sets only when level
            // is 0.
            refreshAdminApps();
            refreshImeApps();
        }
        for (SemAppRestrictionManager.AppRestrictionInfo info : infos) {
            if (!shouldFilterApp(info, level)) {
                AppData appData = new AppData();
                appData.setCategory2(info.getUid());
                appData.setUid(SepGlobalCompat.getUserIdOf(info.getUid()));
                appData.setPackageName(info.getPackageName());
                appData.setLevel(getAppCategory(info));
                appRestrictInfoList.add(appData);
            }
        }
        return appRestrictInfoList;
    }

    /**
     * Returns true to drop the app. Level -1 keeps everything, and any other level first drops
     * apps that canRestrictApp rejects. Level 0 then also drops apps with no info, type 0 or 3,
     * and admin, IME or disabled packages. Level 1 keeps apps with no info and drops types 1 and
     * 0. Other levels stop after the canRestrictApp check.
     */
    public final boolean shouldFilterApp(SemAppRestrictionManager.AppRestrictionInfo app, int level) {
        if (level == -1) {
            return false;
        }
        if (!canRestrictApp(level, app.getPackageName(), app.getUid())) {
            return true;
        }
        SemAppRestrictionManager.RestrictionInfo restrictInfo = app.getRestrictionInfo();
        if (level == 0) {
            if (restrictInfo == null) {
                return true;
            }
            if (restrictInfo.getType() == 0 ||
                    restrictInfo.getType() == 3 ||
                    isAdminApp(app.getPackageName()) ||
                    isImeApp(app.getPackageName()) ||
                    isAppDisabled(app.getPackageName())) {
                return true;
            }
        } else if (level == 1) {
            if (restrictInfo == null) {
                return false;
            }
            return restrictInfo.getType() == 1 ||
                    restrictInfo.getType() == 0;
        }
        return false;
    }

    /**
     * Reads the set filled by refreshAdminApps, so the result reflects the admins at the last
     * level-0 listing.
     */
    public final boolean isAdminApp(String pkgName) {
        boolean isAdmin = adminAppPackages.contains(pkgName);
        if (isAdmin) {
            Log.e(TAG, pkgName + " is admin activity app, filter it");
        }
        return isAdmin;
    }

    /**
     * Both system-disabled and user-disabled states count. PackageManager throws for an unknown
     * package, which is logged here and treated as not disabled.
     */
    public boolean isAppDisabled(String pkg) {
        try {
            if (packageManager.getApplicationEnabledSetting(pkg) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || packageManager.getApplicationEnabledSetting(pkg) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                Log.e(TAG, pkg + " is disabled now, filter it");
                return true;
            }
        } catch (Exception ex) {
            Log.i(TAG, ex.getMessage());
        }
        return false;
    }

    public final boolean isImeApp(String pkgName) {
        boolean isIme = imeAppPackages.contains(pkgName);
        if (isIme) {
            Log.e(TAG, pkgName + " is IME app, filter it");
        }
        return isIme;
    }

    /**
     * Clears and reuses the set, so packages from earlier admins do not remain. A missing
     * DevicePolicyManager leaves the set empty.
     */
    public final void refreshAdminApps() {
        if (adminAppPackages == null) {
            adminAppPackages = new HashSet();
        } else {
            adminAppPackages.clear();
        }
        DevicePolicyManager dpm = (DevicePolicyManager) AppContextHolder.getAppContext().getSystemService("device_policy");
        if (dpm != null) {
            List<ComponentName> activeAdmins = dpm.getActiveAdmins();
            if (activeAdmins != null) {
                for (ComponentName component : activeAdmins) {
                    String pkgName = component.getPackageName();
                    adminAppPackages.add(pkgName);
                }
            }
        }
    }

    /**
     * Rebuilds the set from the full installed input-method list, so an IME counts whether or not
     * it is enabled.
     */
    public final void refreshImeApps() {
        if (imeAppPackages == null) {
            imeAppPackages = new HashSet();
        } else {
            imeAppPackages.clear();
        }
        InputMethodManager imm = (InputMethodManager) AppContextHolder.getAppContext().getSystemService("input_method");
        List<InputMethodInfo> ims = imm.getInputMethodList();
        if (ims == null) {
            return;
        }
        for (InputMethodInfo method : ims) {
            String pkgName = method.getPackageName();
            Log.i(TAG, "IME app " + pkgName);
            imeAppPackages.add(pkgName);
        }
    }

    /**
     * Level -1 skips all filtering and does not refresh the admin or IME sets.
     */
    public List getAllApps() {
        return getAppList(-1);
    }
}
