/*
 * Builds a uid-keyed record of network rules and traffic totals for the installed apps in the
 * user's profiles that pass a set of filters, and reads or changes those per-app rules. loadData
 * first refreshes the cached set of mobile-data-preferred uids, then builds the app map through
 * getInstalledAppList, filterPkgsAsUserId and createAppNetInfo. It then adds Wi-Fi byte totals
 * and, for a carrier subscription, mobile byte totals from the network stats service. The single
 * shared instance holds the allow list, the preferred-uid set and the observer registered for that
 * setting, so every caller sees the same state. Mobile data rules live in the metered deny-user
 * firewall chain, while Wi-Fi is always reported as allowed.
 */
package com.samsung.android.sm.datausage.wrapper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.ConnectivitySettingsManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkPolicyManager;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.util.ArraySet;
import android.util.Log;

import com.samsung.android.sm.wrapper.SamsungImportantAppAllowList;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Manage application data.
 */

public class ManageAppDataManager {

    private static String TAG = "ManageAppDataManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ManageAppDataManager sInstance;
    /**
     * Packages named here are left out of the app map; null until setAllowList is called, which
     * excludes nothing.
     */
    private ArrayList<String> mAllowList;
    private Context mContext;
    private ContentObserver mContentObserver;

    /**
     * Cached copy of the mobile-data-preferred uid setting; null until first loaded, and refreshed
     * in place by updateMDOUids under the class lock.
     */
    private Set<Integer> mMDOAppUids;
    private NetworkPolicyManager mNetworkPolicyManager;

    /**
     * Constructor.
     */
    private ManageAppDataManager(Context context) {
        mContext = context;
    }

    /**
     * Captures each rule flag at build time, so a record does not follow later rule changes; the
     * label is loaded through the package manager for every app.
     */
    private AppNetInfo createAppNetInfo(ApplicationInfo applicationInfo, PackageManager pm) {
        AppNetInfo appNetInfo = new AppNetInfo();
        appNetInfo.pkgName = applicationInfo.packageName;
        appNetInfo.appName = applicationInfo.loadLabel(pm).toString();
        appNetInfo.uid = applicationInfo.uid;
        int i = applicationInfo.uid;
        appNetInfo.isDataAllowed = isDataAllowed(i);
        appNetInfo.isWlanAllowed = isWlanAllowed(i);
        appNetInfo.isMobileDataOnly = isMobileDataOnlyApp(i);
        return appNetInfo;
    }

    private void ensureNetWorkPolicyManager() {
        if (mNetworkPolicyManager == null) {
            mNetworkPolicyManager = NetworkPolicyManager.from(mContext);
        }
    }

    /**
     * Adds each stats entry's received plus sent bytes to the matching uid's Wi-Fi or mobile
     * total. Entries for the same uid add up; for example, entries of 500+300 and 200+0 bytes for
     * uid 10123 give 1000. Uids missing from the map are skipped, and a null stats object or map
     * does nothing.
     */
    private void fillAppNetInfoData(NetworkStats networkStats, Map<Integer, AppNetInfo> map, boolean isWlanNetWork) {
        AppNetInfo appNetInfo;
        if (networkStats != null && map != null) {
            NetworkStats.Entry entry = null;
            int uidsize = networkStats.size();
            for (int i = 0; i < uidsize; i++) {
                // Passes the previous entry back in so the stats object can refill it instead of
                // allocating a new one per row.
                entry = networkStats.getValues(i, entry);
                if ((appNetInfo = map.get(Integer.valueOf(entry.uid))) != null) {
                    if (isWlanNetWork) {
                        appNetInfo.wlanTotal += entry.rxBytes + entry.txBytes;
                    } else {
                        appNetInfo.dataTotal += entry.rxBytes + entry.txBytes;
                    }
                }
            }
        }
    }

    /**
     * An app is skipped if it is in the allow list or has a uid below 10000. It is also skipped if
     * it is a system app with no launcher activity, a system app that is a home app, or listed by
     * SamsungImportantAppAllowList. All others are added to appList.
     */
    private void filterPkgsAsUserId(PackageManager pm, int userId, Map<Integer, AppNetInfo> appList, List<String> pkgs) {
        List<ApplicationInfo> appsList = pm.getInstalledApplicationsAsUser(PackageManager.GET_META_DATA, userId);
        List<String> launcherList = getLauncherIntentPkgsAsUserId(pm, userId);
        for (ApplicationInfo applicationInfo : appsList) {
            if (applicationInfo != null) {
                if (!isInAllowList(applicationInfo.packageName) && !isSystemUID(applicationInfo.uid)) {
                    if (isSystemHiddenApp(launcherList, applicationInfo)) {
                        continue;
                    } else if (isSystemHomeApp(pkgs, applicationInfo)) {
                        continue;
                    } else if (SamsungImportantAppAllowList.getInstance().isInSamsungImportantAppAllowList(applicationInfo.packageName)) {
                        continue;
                    } else {
                        // The map is keyed by uid, so packages sharing a uid overwrite each other
                        // and the last one listed wins.
                        appList.put(Integer.valueOf(applicationInfo.uid), createAppNetInfo(applicationInfo, pm));
                    }
                }
            }
        }
    }

    private List<String> getHomePkgs(PackageManager pm) {
        List<ResolveInfo> resolveInfos = new ArrayList<>();
        pm.getHomeActivities(resolveInfos);
        List<String> pkgs = new ArrayList<>();
        for (ResolveInfo item : resolveInfos) {
            pkgs.add(item.activityInfo.packageName);
        }
        return pkgs;
    }

    /**
     * Only an Application context is accepted, so the singleton holds no activity. The first
     * context passed is kept; later ones are ignored.
     */
    public static ManageAppDataManager getInstance(Context context) {
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException(" context must be application to avoid memory leak");
        } else if (sInstance == null) {
            synchronized (ManageAppDataManager.class) {
                if (sInstance == null) {
                    sInstance = new ManageAppDataManager(context);
                }
            }
            return sInstance;
        } else {
            return sInstance;
        }
    }

    private List<String> getLauncherIntentPkgsAsUserId(PackageManager pm, int userId) {
        Intent launchIntent = new Intent("android.intent.action.MAIN", null);
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        // Lists the packages that have a main launcher activity for the given user; a package with
        // several such activities appears more than once, which does not affect the contains
        // checks.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivitiesAsUser(launchIntent, 786944, userId);
        List<String> pkgs = new ArrayList<>();
        for (ResolveInfo item : resolveInfos) {
            pkgs.add(item.activityInfo.packageName);
        }
        return pkgs;
    }

    /**
     * Mobile data counts as allowed unless the uid's rule in the metered deny-user chain is DENY;
     * if the method is absent at runtime, the error is logged and true is returned.
     */
    private boolean isDataAllowed(int uid) {
        ensureNetWorkPolicyManager();
        try {
            // AOSP keeps per-app mobile (metered) data blocks in the metered deny-user firewall chain.
            return mContext.getSystemService(ConnectivityManager.class).getUidFirewallRule(
                    ConnectivityManager.FIREWALL_CHAIN_METERED_DENY_USER, uid) != ConnectivityManager.FIREWALL_RULE_DENY;
        } catch (NoSuchMethodError nse) {
            Log.e(TAG, "isDataAllowed ", nse);
        }
        return true;
    }

    /**
     * A null allow list means no package is excluded.
     */
    private boolean isInAllowList(String packageName) {
        ArrayList<String> arrayList = mAllowList;
        if (arrayList == null || !arrayList.contains(packageName)) {
            return false;
        }
        return true;
    }

    private boolean isSystemApp(ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private boolean isSystemHiddenApp(List<String> launcherlist, ApplicationInfo applicationInfo) {
        if (!launcherlist.contains(applicationInfo.packageName) && isSystemApp(applicationInfo)) {
            return true;
        }
        return false;
    }

    private boolean isSystemHomeApp(List<String> homelist, ApplicationInfo applicationInfo) {
        if (homelist.contains(applicationInfo.packageName) && isSystemApp(applicationInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Uids below 10000 sit below the first application uid and are treated as system uids.
     */
    private boolean isSystemUID(int uid) {
        if (uid < 10000) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for every uid, since no Wi-Fi rule is read.
     */
    private boolean isWlanAllowed(int uid) {
        ensureNetWorkPolicyManager();
        try {
            // AOSP has no per-app Wi-Fi firewall rule, so Wi-Fi is reported as allowed.
        } catch (NoSuchMethodError nse) {
            Log.e(TAG, "isWlanAllowed ", nse);
        }
        return true;
    }

    /**
     * Loads the set only once; updateMDOUids is the call that re-reads it.
     */
    private void loadMDOUids() {
        if (mContext == null) {
            return;
        }
        synchronized (ManageAppDataManager.class) {
            if (mMDOAppUids == null) {
                mMDOAppUids = new ArraySet<>();
                mMDOAppUids.addAll(ConnectivitySettingsManager.getMobileDataPreferredUids(mContext));
            }
        }
    }

    /**
     * Clears and refills the existing set rather than replacing it, so the reference stays the
     * same for code that already holds it.
     */
    private void updateMDOUids() {
        synchronized (ManageAppDataManager.class) {
            if (mContext == null) {
                return;
            }
            if (mMDOAppUids == null) {
                mMDOAppUids = new ArraySet<>();
            } else {
                mMDOAppUids.clear();
            }
            mMDOAppUids.addAll(ConnectivitySettingsManager.getMobileDataPreferredUids(mContext));
        }

    }

    public ApplicationInfo getApplicationInfoAsUser(String application, int flags, int userId) throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getApplicationInfoAsUser(application, flags, userId);
    }

    /**
     * Both firewall getters delegate to the same checks used when records are built.
     */
    public boolean getFirewallRuleMobileData(int uid) {
        ensureNetWorkPolicyManager();
        return isDataAllowed(uid);
    }

    public boolean getFirewallRuleWifi(int uid) {
        ensureNetWorkPolicyManager();
        return isWlanAllowed(uid);
    }

    /**
     * Returns an empty map, never null, when there is no context or package manager. Home packages
     * are resolved once and reused for every profile.
     */
    public Map<Integer, AppNetInfo> getInstalledAppList() {
        Map<Integer, AppNetInfo> appMap = new HashMap<>();
        if (mContext == null) {
            return appMap;
        }
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager == null) {
            return appMap;
        }
        ensureNetWorkPolicyManager();
        List<String> homePkgs = getHomePkgs(packageManager);
        List<UserHandle> userList = ((UserManager) mContext.getSystemService(Context.USER_SERVICE)).getUserProfiles();
        for (UserHandle user : userList) {
            filterPkgsAsUserId(packageManager, user.getIdentifier(), appMap, homePkgs);
        }
        return appMap;
    }

    /**
     * Return a List of all packages that are installed for the specified user.
     */
    public List<PackageInfo> getInstalledPackagesAsUser(int flags, int userID) {
        return mContext.getPackageManager().getInstalledPackagesAsUser(flags, userID);
    }

    /**
     * Loads the set lazily on first use; after that the cached copy is read without locking.
     */
    public boolean isMobileDataOnlyApp(int uid) {
        if (mMDOAppUids == null) {
            loadMDOUids();
        }
        return mMDOAppUids.contains(Integer.valueOf(uid));
    }

    /**
     * load app info sync.
     */
    public ArrayList<AppNetInfo> loadData(int subId, long currTime) {
        // Refreshes the preferred-uid set before the map is built, because createAppNetInfo copies
        // each app's flag from it.
        updateMDOUids();
        Map<Integer, AppNetInfo> appList = getInstalledAppList();
        try {
            // A subscription id of -1 selects the Wi-Fi template. Traffic is summed from currTime
            // up to the moment of the query.
            NetworkTemplate wlanTemplate = DataUsageNetworkManager.getInstance(mContext).getTemplate(-1);
            INetworkStatsSession session = INetworkStatsService.Stub.asInterface(ServiceManager.getService(Context.NETWORK_STATS_SERVICE)).openSession();
            NetworkStats networkStats = session.getSummaryForAllUid(wlanTemplate, currTime, System.currentTimeMillis(), false);
            fillAppNetInfoData(networkStats, appList, true);
            if (subId != -1) {
                NetworkTemplate nt = DataUsageNetworkManager.getInstance(mContext).getTemplate(subId);
                // Mobile totals are added only for a carrier-matching template; any other match
                // rule is logged and skipped, leaving dataTotal at its starting value.
                if (nt.getMatchRule() == NetworkTemplate.MATCH_CARRIER) {
                    fillAppNetInfoData(session.getSummaryForAllUid(nt, currTime, System.currentTimeMillis(), false), appList, false);
                } else {
                    Log.i(TAG, "matchRule is" + nt.getMatchRule());
                }
            }
            session.close();
        } catch (RemoteException | IllegalStateException | IllegalArgumentException | NullPointerException e) {
            Log.i(TAG, "loadData ", e);
        }
        return new ArrayList<>(appList.values());
    }

    /**
     * load app info Async.
     *
     * @param loadDatacallback backcall
     * @param SubscriptionId   SubscriptionId
     * @param startTime        from time
     */
    public void loadDataAsync(final LoadDatacallback loadDatacallback, final int SubscriptionId, final long startTime) {
        // loadData runs off the main thread, and the callback gets the list in onPostExecute; with
        // a null callback, the data is still loaded and discarded.
        new AsyncTask<Void, Void, ArrayList<AppNetInfo>>() {
            @Override
            public ArrayList<AppNetInfo> doInBackground(Void... voids) {
                return loadData(SubscriptionId, startTime);
            }

            @Override
            public void onPostExecute(ArrayList<AppNetInfo> data) {
                if (loadDatacallback != null) {
                    loadDatacallback.onLoadFinished(data);
                }
            }
        }.execute();
    }

    /**
     * set observer for MDO app Uid.
     *
     * @param context   context
     * @param observer  observer
     */
    public void registerMDOAppUidObserver(Context context, ContentObserver observer) {
        // A null context does nothing. Otherwise the caller's observer is wrapped and driven from
        // the main looper. The wrapper is stored in mContentObserver, so
        // unRegisterMDOAppUidObserver removes only the most recently registered one.
        Optional.ofNullable(context)
                .ifPresent(ctx -> {
                    mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange) {
                            if (observer != null) {
                                observer.onChange(selfChange);
                            }
                        }
                    };
                    ctx.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mobile_data_preferred_uids"), true, mContentObserver);
                });
    }

    /**
     * reset app network info.
     */
    public void reset() {
        // Rebuilds the app map and sets ALLOW in the metered deny-user chain for each app whose
        // mobile data is denied. An exception is logged and ends the loop, leaving the remaining
        // apps unchanged.
        Map<Integer, AppNetInfo> appInfoList = getInstalledAppList();
        if (appInfoList == null || appInfoList.isEmpty()) {
            return;
        }
        ensureNetWorkPolicyManager();
        try {
            for (AppNetInfo appInfo : appInfoList.values()) {
                if (!appInfo.isDataAllowed) {
                    mContext.getSystemService(ConnectivityManager.class).setUidFirewallRule(
                            ConnectivityManager.FIREWALL_CHAIN_METERED_DENY_USER, appInfo.uid, ConnectivityManager.FIREWALL_RULE_ALLOW);
                }
                if (!appInfo.isWlanAllowed) {
                    // AOSP has no per-app Wi-Fi firewall rule to reset.
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "reset", e);
        }
    }

    public void setAllowList(ArrayList<String> allowList) {
        mAllowList = allowList;
    }

    /**
     * Writes the whole set back only when the uid's state actually changes. For example, with
     * {10100} and uid 10200 set to true, {10100, 10200} is written; a repeated call writes
     * nothing.
     */
    public void setAppMobileDataOnly(int uid, boolean isMobileDataOnly) {
        if (isMobileDataOnly && !isMobileDataOnlyApp(uid)) {
            boolean isAdded = mMDOAppUids.add(Integer.valueOf(uid));
            SemLog.i(TAG, "setAppMobileDataOnly: isAdded=" + isAdded + " uid=" + uid);
            ConnectivitySettingsManager.setMobileDataPreferredUids(mContext, mMDOAppUids);
        } else if (!isMobileDataOnly && isMobileDataOnlyApp(uid)) {
            boolean isRemoved = mMDOAppUids.remove(Integer.valueOf(uid));
            SemLog.i(TAG, "removeAppMobileDataOnly: isRemoved=" + isRemoved + " uid=" + uid);
            ConnectivitySettingsManager.setMobileDataPreferredUids(mContext, mMDOAppUids);
        }
    }

    /**
     * set firewall rule mobile data
     */
    public void setFirewallRuleMobileData(int uid, boolean isGranted) {
        // isGranted maps to ALLOW or DENY in the metered deny-user chain, and a missing method is
        // logged rather than thrown.
        ensureNetWorkPolicyManager();
        try {
            mContext.getSystemService(ConnectivityManager.class).setUidFirewallRule(ConnectivityManager.FIREWALL_CHAIN_METERED_DENY_USER, uid,
                    isGranted ? ConnectivityManager.FIREWALL_RULE_ALLOW : ConnectivityManager.FIREWALL_RULE_DENY);
        } catch (NoSuchMethodError nse) {
            Log.e(TAG, "please contacts to network Fw team to check the API", nse);
        }
    }

    /**
     * Makes no rule change; the request is only logged.
     */
    public void setFirewallRuleWifi(int uid, boolean isGranted) {
        ensureNetWorkPolicyManager();
        try {
            // AOSP has no per-app Wi-Fi firewall rule; the request is only logged.
            Log.i(TAG, "setFirewallRuleWifi unsupported: uid=" + uid + " granted=" + isGranted);
        } catch (NoSuchMethodError nse) {
            Log.e(TAG, "please contacts to network Fw team to check the API", nse);
        }
    }

    /**
     * Any failure, such as a null context, is logged instead of thrown.
     */
    public void unRegisterMDOAppUidObserver(Context context) {
        try {
            context.getContentResolver().unregisterContentObserver(mContentObserver);
        } catch (Exception e) {
            Log.e(TAG, "unRegisterMDOAppUidObserver", e);
        }
    }
}
