/*
 * Reads running processes through ActivityManager and groups them into BgAppData entries keyed by
 * package and user, which it can then stop and total for memory. getRunningApps passes the raw
 * process list to collectApps, which screens each process by user, importance and media uid and
 * sets each entry's flags through updateAppState; filterApps then narrows the map by a category
 * code. updatePss writes per-entry memory figures that killApps later sums into the shared RamData
 * before it stops or reports each entry. init creates RamData in the constructor, and both
 * killApps and updatePss write to it.
 */
package app.background;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.os.Debug;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.ram.data.RamData;
import com.samsung.android.sm.wrapper.FWApiWrapper;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import app.context.SecurityPrefs;
import app.filter.BasicAppFilter;
import app.filter.HomeAppFilter;
import app.filter.PkgUidFilter;
import app.filter.RecentUsedAppFilter;
import app.filter.UsingAudioAppFilter;
import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util6.SamsungCompat;
import app.util6.SepGlobalCompat;
import util.request.SettingsIntents;

public class BackgroundRunningAppFactory {
    private static final String TAG = "Dc.BackgroundRunningAppFactory";
    /**
     * Created in init. killApps stores its summed figure and the final list here, and updatePss
     * stores its total here.
     */
    public RamData ramData;
    /**
     * Bit mask read once in init. hasActivities requires every one of its bits and treats a value
     * of zero or below as no match.
     */
    public int activityFlag;
    public final String mtpPackage;
    public Context context;
    /**
     * When false, the package name itself is used as the label and the label cache is not
     * consulted.
     */
    public boolean useAppLabel;

    public BackgroundRunningAppFactory(Context context, boolean useAppLabel) {
        this.mtpPackage = "com.android.mtp";
        this.context = context;
        this.useAppLabel = useAppLabel;
        init();
    }

    /**
     * Uses the platform importance constants. It returns true for the band from foreground service
     * (125) through perceptible (230), and for service (300) or higher. Example: visible (200)
     * passes, foreground (100) fails, cached (400) passes.
     */
    public final boolean isServiceProcess(ActivityManager.RunningAppProcessInfo info) {
        if ((info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE && info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) || info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
            return true;
        }
        return false;
    }

    /**
     * killApps sums the per-entry figures that only updatePss writes, so entries coming straight
     * from this scan have had no figures set by this class.
     */
    public void killRunningApps(int category1) {
        Map<PkgUid, BgAppData> apps = getRunningApps(category1);
        killApps(category1, apps);
    }

    /**
     * Whitelisted entries that are also marked foreground are gathered into one broadcast instead
     * of being stopped, and whitelisted entries without that mark are only logged. Every other
     * entry with a non-empty package name is stopped through killBackgroundProcesses for its uid.
     * The category argument is not read.
     */
    public void killApps(int category1, Map<PkgUid, BgAppData> apps) {
        Iterator<Map.Entry<PkgUid, BgAppData>> iterator = apps.entrySet().iterator();
        long totalPss = 0L;
        ArrayList<String> forKill = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<PkgUid, BgAppData> me = iterator.next();
            BgAppData bgAppData = me.getValue();
            String packageName = bgAppData.getPackageName();
            // This field holds the PSS sum written by updatePss, so the total covers every entry,
            // whether it is stopped, broadcast or skipped.
            totalPss += bgAppData.getDuration();
            String id = packageName + "," + bgAppData.getUid();
            if (bgAppData.isWhitelisted()) {
                if (bgAppData.isForeground()) {
                    forKill.add(id);
                    Log.i(TAG, id + " will be kill by mars");
                } else {
                    Log.i(TAG, id + " is autorun on app skip");
                }
            } else if (!TextUtils.isEmpty(packageName)) {
                Log.i(TAG, "Smart Manager kill " + id + " background");
                FWApiWrapper.activityManager_killBackgroundProcesses(this.context, bgAppData.getPackageName(), bgAppData.getUid());
            }
        }
        // The broadcast goes out only when at least one "package,uid" id was gathered.
        if (forKill.size() > 0) {
            Context context = this.context;
            new SettingsIntents();
            context.sendBroadcast(SettingsIntents.autorunPolicyIntent(forKill));
        }
        // The figure, the weekly stats and the list are recorded even for an empty map, which
        // gives a total of zero and an empty list.
        this.ramData.setFreeMemory(totalPss);
        updateWeeklyStats();
        this.ramData.apps = toList(apps);
    }

    public final void updateWeeklyStats() {
        SecurityPrefs prefs = SecurityPrefs.getInstance(context);
        long cTime = System.currentTimeMillis();
        long lTime = prefs.getLatestRamCleanTime();
        // Restart the count once a week has passed since the last clean
        if (cTime - lTime >= 604800000L) {
            prefs.setLatestRamCleanTime(cTime);
            prefs.setLast7DayCleanCount(1);
        } else {
            int count = prefs.getLast7DayCleanCount();
            prefs.setLatestRamCleanTime(cTime);
            prefs.setLast7DayCleanCount(++count);
        }
    }

    /**
     * Returns whatever killApps last stored through setFreeMemory.
     */
    public long getRamTotal() {
        return this.ramData.getFreeMemory();
    }

    /**
     * Codes 1001 and 2006 drop entries whose category2 uid is using audio and entries marked
     * restricted. Code 1003 drops audio users and packages that RecentUsedAppFilter reports as
     * recently used. Code 2007 drops only audio users. Any other code, such as the 1000 used by
     * the tasks, returns the input map itself rather than a copy.
     */
    public final Map<PkgUid, BgAppData> filterApps(int category1, Map<PkgUid, BgAppData> apps) {
        Map<PkgUid, BgAppData> ret = new HashMap<>();
        UsingAudioAppFilter usingAudioAppFilter = new UsingAudioAppFilter();
        Iterator<Map.Entry<PkgUid, BgAppData>> iter = apps.entrySet().iterator();
        switch (category1) {
            case 1001:
            case 2006:
                while (iter.hasNext()) {
                    Map.Entry<PkgUid, BgAppData> me = iter.next();
                    if (!usingAudioAppFilter.isUsingAudio(me.getValue().getCategory2())) {
                        if (!me.getValue().isRestricted()) {
                            ret.put(me.getKey(), me.getValue());
                        }
                    }
                }
                break;
            case 1003:
                RecentUsedAppFilter filter = new RecentUsedAppFilter();
                while (iter.hasNext()) {
                    Map.Entry<PkgUid, BgAppData> me = iter.next();
                    String packageName = me.getValue().getPackageName();
                    if (!usingAudioAppFilter.isUsingAudio(me.getValue().getCategory2()) && !filter.isRecentlyUsed(packageName))
                        ret.put(me.getKey(), me.getValue());
                }
                break;
            case 2007:
                while (iter.hasNext()) {
                    Map.Entry<PkgUid, BgAppData> me = iter.next();
                    if (!usingAudioAppFilter.isUsingAudio(me.getValue().getCategory2()))
                        ret.put(me.getKey(), me.getValue());
                }
                break;
            default:
                return apps;
        }
        return ret;
    }

    public Map<PkgUid, BgAppData> getRunningApps(int category1) {
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<PkgUid, BgAppData> apps = new HashMap<>();
        try {
            List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
            // A null or empty process list, or a RuntimeException from the query, leaves the map
            // empty, and that empty map is still passed through filterApps.
            if (runningApps != null && !runningApps.isEmpty()) {
                apps = collectApps(runningApps);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getRunningBgPackage", e);
        }
        return filterApps(category1, apps);
    }

    /**
     * A process is read only if its user passes isExcludedUser, isServiceProcess accepts it and
     * its uid is not a media uid. Each non-empty package name that is not a home app maps to a
     * PkgUid of package and user id, so several processes of one package under one user merge into
     * a single entry.
     */
    public final Map<PkgUid, BgAppData> collectApps(List<ActivityManager.RunningAppProcessInfo> runningApps) {
        HashMap<PkgUid, BgAppData> apps = new HashMap<>();
        HomeAppFilter homeAppFilter = new HomeAppFilter();
        PkgUidFilter pkgUidFilter = new PkgUidFilter();
        BasicAppFilter basicAppFilter = new BasicAppFilter();
        // The recent-usage map and the media uids are fetched once per scan and shared by every
        // process.
        SortedMap<String, Long> recentMap = AppManagerUtils.getRecentlyUsedStats();
        ArrayList<Integer> mediaUidList = getMediaUids();
        for (ActivityManager.RunningAppProcessInfo rai : runningApps) {
            int userId = SepGlobalCompat.getUserIdOf(rai.uid);
            if (isExcludedUser(userId)) {
                if (isServiceProcess(rai) && !isExcludedMedia(mediaUidList, rai))
                    if (null != rai.pkgList) {
                        int pkgsSize = rai.pkgList.length;
                        if (pkgsSize != 0)
                            for (String pkgName : rai.pkgList) {
                                if (!TextUtils.isEmpty(pkgName) && !homeAppFilter.isHomeApp(pkgName, rai.uid)) {
                                    PkgUid hashKey = new PkgUid(pkgName, userId);
                                    BgAppData bgAppData = apps.get(hashKey);
                                    // The label is resolved only when the entry is first created,
                                    // so each package and user pair is looked up in the label
                                    // cache once per scan.
                                    if (bgAppData == null) {
                                        bgAppData = new BgAppData(pkgName, userId);
                                        String label = pkgName;
                                        if (this.useAppLabel) {
                                            label = AppLabelCache.getInstance().getAppLabel(pkgName, rai.uid);
                                        }
                                        bgAppData.setLabel(label);
                                    }
                                    // Once any process of the package has activities, the hidden
                                    // flag stays set while later processes are read.
                                    if (!bgAppData.isHidden())
                                        bgAppData.setHidden(hasActivities(rai));
                                    // For category2 the last process read wins, and the same holds
                                    // for the foreground and whitelisted flags below, while
                                    // process names and pids accumulate across processes.
                                    bgAppData.setCategory2(rai.uid);
                                    bgAppData.addPackageName(rai.processName);
                                    bgAppData.addUid(rai.pid);
                                    bgAppData.setForeground(pkgUidFilter.isInDefaultSet(hashKey));
                                    bgAppData.setWhitelisted(pkgUidFilter.isFiltered(hashKey));
                                    // updateAppState may clear the foreground and whitelisted
                                    // flags set just above, so it must run after them.
                                    updateAppState(isRecentlyUsed(recentMap, pkgName), bgAppData, basicAppFilter.isBasicApp(pkgName));
                                    if (!apps.containsKey(hashKey))
                                        apps.put(hashKey, bgAppData);
                                }
                            }
                    }
            }
        }
        return apps;
    }

    /**
     * Looks up the uid of the "com.android.mtp" package for every user that getUsers reports.
     * Users where the package is not found are logged and skipped.
     */
    public final ArrayList<Integer> getMediaUids() {
        ArrayList<Integer> uids = new ArrayList<>();
        SepGlobalCompat.getUsers(this.context)
                .forEach(userInfo -> addMtpUid(uids, (UserInfo) userInfo));
        return uids;
    }

    private void addMtpUid(ArrayList<Integer> uids, UserInfo userInfo) {
        int uid;
        UserHandle user = userInfo.getUserHandle();
        try {
            Context mediaContext = SamsungCompat.createPackageContextForHandle(this.context, mtpPackage, user);
            uid = mediaContext.getPackageManager().getPackageUid(mtpPackage, 0);
            uids.add(uid);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "err", e);
        }
    }

    /**
     * Example: with a mask of 4, process flags of 6 give true and process flags of 2 give false.
     */
    public final boolean hasActivities(ActivityManager.RunningAppProcessInfo rai) {
        int flags = FWApiWrapper.runningAppProcessInfo_getFlags(rai);
        return (this.activityFlag > 0) && ((flags & this.activityFlag) == this.activityFlag);
    }

    public final void init() {
        this.ramData = new RamData();
        this.activityFlag = FWApiWrapper.runningAppProcessInfo_FLAG_HAS_ACTIVITIES();
    }

    public final boolean isExcludedMedia(ArrayList<Integer> mediaUids, ActivityManager.RunningAppProcessInfo rai) {
        if (mediaUids.contains(rai.uid)) {
            Log.w(TAG, "Should be exclude media process : " + rai.processName);
            return true;
        }
        return false;
    }

    /**
     * The checks run in a fixed order and the first match wins. A basic app becomes restricted and
     * loses its foreground and whitelisted marks. Otherwise foreground means unrestricted,
     * whitelisted means restricted, use within twelve hours means restricted, and a false hidden
     * flag means restricted. Anything left is unrestricted. Restricted entries are later removed
     * by filterApps for codes 1001 and 2006.
     */
    public final void updateAppState(boolean isRecentlyUsed, BgAppData bgAppData, boolean isBasicApp) {
        if (isBasicApp) {
            bgAppData.setRestricted(true);
            bgAppData.setWhitelisted(false);
            bgAppData.setForeground(false);
            return;
        }
        if (bgAppData.isForeground()) {
            bgAppData.setRestricted(false);
            return;
        }
        if (bgAppData.isWhitelisted()) {
            bgAppData.setRestricted(true);
            return;
        }
        if (isRecentlyUsed) {
            Log.d(TAG, "used recently " + bgAppData.getPackageName());
            bgAppData.setRestricted(true);
            return;
        }
        if (!bgAppData.isHidden()) {
            bgAppData.setRestricted(true);
            return;
        }
        bgAppData.setRestricted(false);
    }

    /**
     * The list order follows the map's iteration order.
     */
    public final ArrayList<BgAppData> toList(Map<PkgUid, BgAppData> apps) {
        ArrayList<BgAppData> list = new ArrayList<>();
        for (Map.Entry<PkgUid, BgAppData> me : apps.entrySet()) {
            list.add(me.getValue());
        }
        return list;
    }

    /**
     * Each entry's duration field receives the PSS sum for the ids in getUids, which collectApps
     * filled with process ids. The overall total goes to RamData through setTimestamp.
     */
    public void updatePss(Map<PkgUid, BgAppData> apps) {
        long totalPss = 0L;
        Iterator<Map.Entry<PkgUid, BgAppData>> iterator = apps.entrySet().iterator();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        while (iterator.hasNext()) {
            Map.Entry<PkgUid, BgAppData> me = iterator.next();
            BgAppData bgAppData = me.getValue();
            long pss = sumPss(activityManager, bgAppData.getUids());
            totalPss += pss;
            bgAppData.setDuration(pss);
        }
        this.ramData.setTimestamp(totalPss);
    }

    /**
     * Queries one id per call, and getTotalPss reports kilobytes. A null manager or a null or
     * empty list gives zero.
     */
    public final long sumPss(ActivityManager activityManager, List<Integer> pids) {
        long pss = 0L;
        if (activityManager == null) {
            return 0L;
        }
        if (pids == null || pids.isEmpty())
            return pss;
        for (int i = 0; i < pids.size(); ++i) {
            Debug.MemoryInfo[] mi = activityManager.getProcessMemoryInfo(new int[]{pids.get(i)});
            for (Debug.MemoryInfo info : mi) {
                pss += info.getTotalPss();
            }
        }
        return pss;
    }

    /**
     * True for the calling user, the dual-app profile, ids 150 to 160 and ids 10 to 17.
     * collectApps reads processes only for these users.
     */
    public static boolean isExcludedUser(int userId) {
        return (userId == SepGlobalCompat.getMyUserId()) || isDualAppProfile(userId) || isKnoxUserId(userId) || isSecondaryUser(userId);
    }

    public static boolean isDualAppProfile(int userId) {
        // A missing, empty or non-numeric property value yields false.
        String id = SemSystemProperties.get("sys.dualapp.profile_id", (String) null);
        if (TextUtils.isEmpty(id))
            return false;
        try {
            int iDualUser = Integer.parseInt(id);
            return (userId == iDualUser);
        } catch (NumberFormatException e) {
            SemLog.w(TAG, "err", e);
            return false;
        }
    }

    public static boolean isKnoxUserId(int userId) {
        return (userId > 149 && userId < 161);
    }

    public static boolean isSecondaryUser(int userId) {
        return (userId > 9 && userId < 18);
    }

    public final boolean isRecentlyUsed(SortedMap<String, Long> recentMap, String packageName) {
        Long lastUseTime = recentMap.get(packageName);
        if (lastUseTime == null)
            return false;
        // 43200000 ms is twelve hours. Example: a package last used six hours ago counts as
        // recent, while one used thirteen hours ago, or one absent from the map, does not.
        long twelveHoursAgo = System.currentTimeMillis() - 43200000L;
        return lastUseTime > twelveHoursAgo;
    }
}
