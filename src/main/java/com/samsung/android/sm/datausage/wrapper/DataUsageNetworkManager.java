/*
 * Lazily created singleton that wraps the platform network-stats, network-policy, telephony and
 * tethering services to report data usage. getDataUsageInfo picks a network template for a
 * subscription, finds the matching policy's cycle, and sums rx and tx bytes from a stats session
 * that is opened once and cached. parseDetailAppItems walks per-UID stats buckets and groups them
 * into AppItem entries keyed by UID or by a per-user key, tracking the largest total. It then
 * folds unattributed traffic into the removed-apps item and flags background-restricted UIDs.
 * mTotalWithoutUninstall and mUninstallItem are shared by parseDetailAppItems, accumulate and
 * adjustUidRemovedItem, so within one parse those calls must run in that order.
 */
package com.samsung.android.sm.datausage.wrapper;

import static com.samsung.android.sm.datausage.wrapper.DataUsageWrapperConstants.MB_IN_BYTES;
import static com.samsung.android.sm.datausage.wrapper.DataUsageWrapperConstants.UID_REMOVED;
import static com.samsung.android.sm.datausage.wrapper.DataUsageWrapperConstants.UID_TETHERING;
import static com.samsung.android.sm.datausage.wrapper.DataUsageWrapperConstants.UID_VIDEOCALL;

import android.app.ActivityManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.net.TetheringManager;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Range;
import android.util.SparseArray;

import com.android.internal.util.ArrayUtils;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.AppItem;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.UidDetailProvider;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DataUsageNetworkManager {
    /**
     * Result holder for getDataUsageInfo: times are epoch milliseconds, levels are bytes, and
     * startDate always equals cycleStart.
     */
    public static class DataUsageInfo {
        public long cycleEnd;
        public long cycleStart;
        public long limitLevel;
        public long startDate;
        public long usageLevel;
        public long warningLevel;
    }
    private static String TAG = "DataUsageNetworkManager";
    private static DataUsageNetworkManager sInstance;
    /**
     * Binder proxy to the "netstats" service, used both to open the stats session and to request
     * forceUpdate.
     */
    private final INetworkStatsService mStatsService = INetworkStatsService.Stub.asInterface(ServiceManager.getService("netstats"));
    /**
     * Cached by getSession; it stays null when opening fails, so the next call tries again.
     */
    private INetworkStatsSession mSession;
    /**
     * Collects the UIDs of app buckets that have no package name during a parse;
     * adjustUidRemovedItem consumes it and resets it to null.
     */
    private AppItem mUninstallItem;
    /**
     * Bytes attributed to items during the current parse; parseDetailAppItems resets it to 0
     * before walking buckets.
     */
    private long mTotalWithoutUninstall;
    private Context mContext;
    private final NetworkStatsManager mNetworkStatsManager;
    private TelephonyManager mTelephonyManager;
    private NetworkPolicyManager mNetworkPolicyManager;
    private TetheringManager mTetheringManager;

    /**
     * Two inclusive OEM-reserved UID ranges, 2900–2999 and 5000–5999, which parseDetailAppItems
     * keeps as separate items instead of merging them into the system UID.
     */
    private final static int AID_OEM_RESERVED_START = 2900;
    private final static int AID_OEM_RESERVED_END = 2999;
    private final static int AID_OEM_RESERVED_2_START = 5000;
    private final static int AID_OEM_RESERVED_2_END = 5999;

    private DataUsageNetworkManager(Context context) {
        this.mContext = context;
        this.mTelephonyManager = TelephonyManager.from(this.mContext);
        this.mNetworkPolicyManager = NetworkPolicyManager.from(this.mContext);
        this.mNetworkStatsManager = (NetworkStatsManager) this.mContext.getSystemService(Context.NETWORK_STATS_SERVICE);
        try {
            // When the class is absent, mTetheringManager stays null and the tetherable regex
            // getters fall back to fixed single-entry arrays.
            mTetheringManager = context.getSystemService(TetheringManager.class);
        } catch (NoClassDefFoundError e) {
            // Current platform is older release that TetheringManager does not exist.
        }
    }

    /**
     * Adds one bucket's rx+tx bytes to the item for key, creating that item on first use and
     * registering it in both map and list with the given category. The bucket's real uid is
     * recorded on the item even when key is a per-user key. The bytes also go into
     * mTotalWithoutUninstall. Returns the larger of largest and the item's new total; for example,
     * largest 10 MB and an item at 4 MB receiving 7 MB returns 11 MB.
     */
    private long accumulate(int key, SparseArray<AppItem> map, NetworkStats.Bucket entry, int itemCategory,
                            ArrayList<AppItem> items, long largest) {
        final int uid = entry.getUid();

        Log.i(TAG, "accumulate: " + mContext.getPackageManager().getNameForUid(uid) + " itemCategory: " + itemCategory);
        AppItem item = map.get(key);
        if (item == null) {
            item = new AppItem(key);
            item.category = itemCategory;
            items.add(item);
            map.put(item.key, item);
        }
        item.addUid(uid);

        final long total = entry.getRxBytes() + entry.getTxBytes();
        item.total += total;
        mTotalWithoutUninstall += total;

        return Math.max(largest, item.total);
    }

    /**
     * Credits the gap between the caller's total and the bytes accumulated in this parse to the
     * removed-apps item. This happens only when a pending uninstall item exists and the gap is at
     * least 2 MB. For example, total 50 MB and 47 MB accumulated adds 3 MB, while a 1 MB gap is
     * dropped.
     */
    private long adjustUidRemovedItem(SparseArray<AppItem> itemMap, ArrayList<AppItem> items, long total,
                                      long maxValue) {

        Log.i(TAG, "adjustUidRemovedItem mTotalWithoutUninstall = " + mTotalWithoutUninstall);

        if (mUninstallItem != null && total > mTotalWithoutUninstall
                && (total - mTotalWithoutUninstall) >= (2 * MB_IN_BYTES)) {
            Log.i(TAG, "start adjustUidRemovedItem");

            AppItem appItem = itemMap.get(UID_REMOVED);
            if (appItem == null) {
                appItem = mUninstallItem;
                items.add(appItem);
                itemMap.put(appItem.key, appItem);
            } else {
                mUninstallItem.addUid(UID_REMOVED);
                appItem.uids = mUninstallItem.uids;
            }
            appItem.total += total - mTotalWithoutUninstall;
            mUninstallItem = null;
            return Math.max(maxValue, appItem.total);
        }
        // Cleared on both paths so pending uninstalled UIDs never carry over into the next parse.
        mUninstallItem = null;
        return maxValue;
    }

    /**
     * Linear scan that returns the first policy whose template equals ntt; it returns null for a
     * null template, a null policy array or no match.
     */
    private NetworkPolicy findNetworkPolicy(NetworkTemplate ntt) {
        NetworkPolicyManager policyMgr = NetworkPolicyManager.from(this.mContext);
        if (policyMgr != null && ntt != null) {
            NetworkPolicy[] policies = policyMgr.getNetworkPolicies();
            if (policies == null) {
                return null;
            } else {
                for (NetworkPolicy policy : policies) {
                    if (policy != null && ntt.equals(policy.template)) {
                        return policy;
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    public static DataUsageNetworkManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored, so the singleton does not hold on to the caller's
            // context.
            sInstance = new DataUsageNetworkManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Opens the session on first use and, only when that succeeds, starts a background forceUpdate
     * on the thread pool. A RemoteException or RuntimeException is logged and null is returned.
     */
    private INetworkStatsSession getSession() {
        if (mSession == null) {
            try {
                mSession = mStatsService.openSession();
                new NetworkStatsServiceForceUpdateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (RemoteException | RuntimeException e) {
                Log.e(TAG, "getSession: ", e);
            }
        }
        return mSession;
    }

    public boolean getDataEnabled() {
        return mTelephonyManager.getDataEnabled();
    }

    /**
     * Reports usage for the first cycle yielded by the matching policy; with no policy or no
     * cycle, it uses the four weeks ending now. Returns null only for negative usage, which
     * getTotalUsedByteFromFW never produces, since it yields 0 on missing data.
     */
    public DataUsageInfo getDataUsageInfo(int subId) {
        NetworkTemplate ntt = getTemplate(subId);

        Log.i(TAG, "getDataUsageInfo: SubId=" + subId + " template=" + ntt);

        NetworkPolicy policy = this.findNetworkPolicy(ntt);

        Log.i(TAG, "getDataUsageInfo: policy=" + policy);

        long now = System.currentTimeMillis();
        Iterator cycleIterator = policy != null ? policy.cycleIterator() : null;
        long start;
        long end;
        if (cycleIterator != null && cycleIterator.hasNext()) {
            Range cycle = (Range) cycleIterator.next();
            start = ((ZonedDateTime) cycle.getLower()).toInstant().toEpochMilli();
            end = ((ZonedDateTime) cycle.getUpper()).toInstant().toEpochMilli();
        } else {
            start = now - 4 * DateUtils.WEEK_IN_MILLIS;
            end = now;
        }

        Log.i(TAG, "getDataUsageInfo: start=" + start + " end=" + end + " now=" + now);
        long usage = this.getTotalUsedByteFromFW(start, end, now, subId);
        if (usage < 0L) {
            return null;
        } else {
            DataUsageInfo info = new DataUsageInfo();
            info.startDate = start;
            info.usageLevel = usage;
            info.cycleStart = start;
            info.cycleEnd = end;
            if (policy != null) {
                // Non-positive limit or warning bytes in the policy are reported as 0.
                info.limitLevel = policy.limitBytes > 0L ? policy.limitBytes : 0L;
                info.warningLevel = policy.warningBytes > 0L ? policy.warningBytes : 0L;
            } else {
                // With no policy, warningLevel is Integer.MIN_VALUE and limitLevel stays 0, unlike
                // a policy without a warning, which gives 0.
                info.warningLevel = -2147483648L;
            }
            return info;
        }
    }

    /**
     * Builds a metered carrier template tied to the subscriber ID when one is available; otherwise
     * it matches any metered mobile network.
     */
    public NetworkTemplate getMobileTemplateForSubId(TelephonyManager tm, int subId) {
        String subscriberId = tm.getSubscriberId(subId);
        if (subscriberId != null) {
            return new NetworkTemplate.Builder(NetworkTemplate.MATCH_CARRIER)
                    .setSubscriberIds(Set.of(subscriberId))
                    .setMeteredness(android.net.NetworkStats.METERED_YES)
                    .build();
        }
        return new NetworkTemplate.Builder(NetworkTemplate.MATCH_MOBILE)
                .setMeteredness(android.net.NetworkStats.METERED_YES)
                .build();
    }

    public NetworkStatsHistory getNetworkPolicyHistory(NetworkTemplate networkTemplate) {
        INetworkStatsSession session = getSession();
        // Returns null when no session could be opened or the remote call fails.
        if (session == null) return null;
        try {
            // rx bytes | tx bytes
            return session.getHistoryForNetwork(networkTemplate, 10);
        } catch (RemoteException e) {
            return null;
        }
    }

    public Parcelable getParcelableTemplate(int subId) {
        return getTemplate(subId);
    }

    public int[] getRestrictedUids() {
        // UIDs whose policy rejects metered data in the background.
        return mNetworkPolicyManager.getUidsWithPolicy(
            NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND);
    }

    /**
     * A subId of -1, or a device without mobile data, selects the Wi-Fi wildcard template, or
     * Ethernet when there is no Wi-Fi feature. For mobile, the template is normalized with the
     * merged IMSIs of the subscription's group when that list is non-empty.
     */
    public NetworkTemplate getTemplate(int subId) {
        if (hasMobileData() && subId != -1) {
            NetworkTemplate mobileTemplate = getMobileTemplateForSubId(mTelephonyManager, subId);
            Log.i(TAG, "mobileTemplate is " + mobileTemplate);
            String[] mergedSubscriberIds = mTelephonyManager.createForSubscriptionId(subId)
                    .getMergedImsisFromGroup();
            if (ArrayUtils.isEmpty(mergedSubscriberIds)) {
                Log.i(TAG, "mergedSubscriberIds is null.");
                return mobileTemplate;
            }
            return NetworkTemplate.normalize(mobileTemplate, mergedSubscriberIds);

        } else if (hasWifiRadio()) {
            return NetworkTemplate.buildTemplateWifiWildcard();
        } else {
            return NetworkTemplate.buildTemplateEthernet();
        }
    }

    public long getTemplateEndTime(int subId) {
        NetworkStatsHistory history = getNetworkPolicyHistory(getTemplate(subId));
        if (history != null) {
            return history.getEnd();
        }
        // Long.MIN_VALUE signals that no history was available.
        return Long.MIN_VALUE;
    }

    public String[] getTetherableBluetoothRegexs() {
        // Each fallback array holds a single pattern used when TetheringManager is unavailable.
        return mTetheringManager == null
            ? new String[]{"bluetooth"}
            : mTetheringManager.getTetherableBluetoothRegexs();
    }

    public String[] getTetherableUsbRegexs() {
        return mTetheringManager == null
            ? new String[]{"usb"}
            : mTetheringManager.getTetherableUsbRegexs();
    }

    public String[] getTetherableWifiRegexs() {
        return mTetheringManager == null
            ? new String[]{"wifi"}
            : mTetheringManager.getTetherableWifiRegexs();
    }

    /**
     * Sums rx+tx bytes that getValues reports for the start–end window of the subscription's
     * template history. It returns 0 when there is no history or no entry, so no data and zero
     * usage look the same.
     */
    public long getTotalUsedByteFromFW(long start, long end, long now, int subId) {
        long usedByte = 0;
        NetworkStatsHistory history = getNetworkPolicyHistory(getTemplate(subId));
        if (history != null) {
            NetworkStatsHistory.Entry entry = history.getValues(start, end, now, null);
            if (entry != null) {
                usedByte = entry.rxBytes + entry.txBytes;
            }
        }
        return usedByte;
    }

    public DataUsageInfo getWifiDataUsageInfo() {
        // Passing -1 makes getTemplate skip the mobile branch.
        return getDataUsageInfo(-1);
    }

    public boolean hasMobileData() {
        try {
            return mContext.getSystemService(TelephonyManager.class).isDataCapable();
        } catch (NoSuchMethodError e) {
            // Platforms without isDataCapable are treated as having mobile data.
            return true;
        }
    }

    public boolean hasWifiRadio() {
        PackageManager pm = mContext.getPackageManager();
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    public boolean isMatchRuleCarrier(int subId) {
        return getTemplate(subId).getMatchRule() == NetworkTemplate.MATCH_CARRIER;
    }

    public boolean isMatchRuleMobile(int subId) {
        int matchRule = getTemplate(subId).getMatchRule();
        // Android 15 folds the mobile wildcard rule into MATCH_MOBILE.
        return matchRule == NetworkTemplate.MATCH_MOBILE;
    }

    /**
     * Consumes and closes stats, appends newly created items to itemArrayList without clearing it,
     * and returns the largest item total. App UIDs are keyed by UID; other users' traffic goes to
     * per-user keys; non-app UIDs keep their own item or merge into the system UID. Nameless app
     * UIDs feed the pending uninstall item.
     */
    public long parseDetailAppItems(NetworkStats stats, int[] restrictedUids, ArrayList<AppItem> itemArrayList,
                                    long totalBytes) {
        long maxUsage = 0;
        if (stats == null) {
            Log.i(TAG, "parseDetailAppItems: stats is null");
            return maxUsage;
        } else {
            SparseArray<AppItem> itemMap = new SparseArray<>();
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            UserManager mUserManager = (UserManager) this.mContext.getSystemService(Context.USER_SERVICE);
            List<UserHandle> mUserProfiles = mUserManager.getUserProfiles();
            int currentUserId = ActivityManager.getCurrentUser();
            this.mTotalWithoutUninstall = 0;

            Log.i(TAG, "start parseDetailAppItems: hasNextBucket " +
                    stats.hasNextBucket() + ", total = " + totalBytes);

            // getNextBucket refills the same Bucket object on each pass.
            while (stats.hasNextBucket() && stats.getNextBucket(bucket)) {
                int mUid = bucket.getUid();
                String pkg = this.mContext.getPackageManager().getNameForUid(mUid);
                Log.i(TAG, "parseDetailAppItems: pkg = " + pkg + " uid = " + mUid);
                int userId = UserHandle.getUserId(mUid);

                // Inside Secure Folder, only app UIDs are considered.
                if (SemPersonaManager.isSecureFolderId(UserHandle.myUserId())) {
                    if (!UserHandle.isApp(mUid)) {
                        continue;
                    }

                    if (userId != UserHandle.myUserId()) {
                        if (mUserManager.getUserInfo(userId) == null
                                || SemPersonaManager.isSecureFolderId(UserHandle.myUserId())) {
                            continue;
                        }

                        if (!(mUid == UID_REMOVED ||
                                mUid == UID_TETHERING ||
                                mUid == android.os.Process.SYSTEM_UID ||
                                (mUid >= AID_OEM_RESERVED_START && mUid <= AID_OEM_RESERVED_END) ||
                                (mUid >= AID_OEM_RESERVED_2_START && mUid <= AID_OEM_RESERVED_2_END))) {
                            maxUsage = accumulate(UidDetailProvider.buildKeyForUser(userId), itemMap, bucket,
                                    0, itemArrayList, maxUsage);
                        }
                        continue;
                    }

                    // This user's app UIDs, other than the removed, tethering, system and
                    // OEM-reserved UIDs, each get their own category-2 item.
                    if (!(mUid == UID_REMOVED ||
                            mUid == UID_TETHERING ||
                            mUid == android.os.Process.SYSTEM_UID ||
                            (mUid >= AID_OEM_RESERVED_START && mUid <= AID_OEM_RESERVED_END) ||
                            (mUid >= AID_OEM_RESERVED_2_START && mUid <= AID_OEM_RESERVED_2_END))) {
                        maxUsage = accumulate(mUid, itemMap, bucket, 2,
                                itemArrayList, maxUsage);
                    }
                    continue;
                }

                boolean isIsolatedUid;
                // SDK sandbox UIDs take the app path and are later mapped back to their owning
                // app's UID.
                isIsolatedUid = android.os.Process.isSdkSandboxUid(mUid);
                if (UserHandle.isApp(mUid) || isIsolatedUid) {
                    // Traffic from users outside this user's profiles goes to one category-0 item
                    // per existing user, or to the removed item when the user no longer exists.
                    if (!mUserProfiles.contains(new UserHandle(userId))) {
                        int buildKeyUser = 0;
                        if (mUserManager.getUserInfo(userId) != null) {
                            buildKeyUser = UidDetailProvider.buildKeyForUser(userId);
                            maxUsage = accumulate(buildKeyUser, itemMap, bucket, 0,
                                itemArrayList, maxUsage);
                            continue;
                        } else {
                            maxUsage = accumulate(UID_REMOVED, itemMap, bucket, 2, itemArrayList, maxUsage);
                            continue;
                        }
                    } else if (TextUtils.isEmpty(pkg)) {
                        if (mUninstallItem == null) {
                            mUninstallItem = new AppItem(UID_REMOVED);
                        }
                        Log.i(TAG, "parseDetailAppItems: it is uninstall");
                        mUninstallItem.addUid(mUid);
                        continue;
                    } else {
                        // Profiles other than the current foreground user also feed a per-user
                        // item; for non-Secure Folder users, the same bucket is then also added to
                        // the app's own item.
                        if (userId != currentUserId) {
                            int buildKeyUser = UidDetailProvider.buildKeyForUser(userId);
                            maxUsage = accumulate(buildKeyUser, itemMap, bucket, 0,
                                    itemArrayList, maxUsage);
                            if (SemPersonaManager.isSecureFolderId(userId)) continue;
                        }
                        if (isIsolatedUid) {
                            mUid = android.os.Process.getAppUidForSdkSandboxUid(mUid);
                        }
                        maxUsage = accumulate(mUid, itemMap, bucket, 2,
                                itemArrayList, maxUsage);
                        continue;
                    }
                }
                // Non-app UIDs: removed, 1061, video call and OEM-reserved UIDs keep category-2
                // items, tethering keeps a category-0 item, and all others merge into the system
                // UID item.
                if (mUid == UID_REMOVED ||
                        mUid == 1061 ||
                        mUid == UID_VIDEOCALL ||
                        (mUid >= AID_OEM_RESERVED_START && mUid <= AID_OEM_RESERVED_END) ||
                        (mUid >= AID_OEM_RESERVED_2_START && mUid <= AID_OEM_RESERVED_2_END)) {
                    maxUsage = accumulate(mUid, itemMap, bucket, 2, itemArrayList, maxUsage);
                } else if (mUid == UID_TETHERING) {
                    maxUsage = accumulate(mUid, itemMap, bucket, 0, itemArrayList, maxUsage);
                } else {
                    maxUsage = accumulate(android.os.Process.SYSTEM_UID, itemMap, bucket, 2, itemArrayList, maxUsage);
                }
            }

            stats.close();

            // Must run after the loop, because it relies on mTotalWithoutUninstall and
            // mUninstallItem filled there.
            maxUsage = adjustUidRemovedItem(itemMap, itemArrayList, totalBytes, maxUsage);

            if (restrictedUids == null) return maxUsage;

            for (int restrictedUid : restrictedUids) {
                Log.i(TAG, "restrictedUidsMax: " + mContext.getPackageManager().getNameForUid(restrictedUid));
                int userId = UserHandle.getUserId(restrictedUid);
                // A restricted UID is flagged only when its user is among this user's profiles and
                // both users are Knox or both are non-Knox.
                if (mUserProfiles.contains(new UserHandle(UserHandle.getUserId(restrictedUid)))
                        && (SemPersonaManager.isKnoxId(UserHandle.myUserId()) || !SemPersonaManager.isKnoxId(userId))
                        && (!SemPersonaManager.isKnoxId(UserHandle.myUserId()) || SemPersonaManager.isKnoxId(userId))) {
                    AppItem bgItem = itemMap.get(restrictedUid);
                    if (bgItem == null) {
                        bgItem = new AppItem(restrictedUid);
                        bgItem.addUid(restrictedUid);
                        // A restricted UID with no traffic gets total -1, below any real total.
                        bgItem.total = -1L;
                        itemArrayList.add(bgItem);
                        itemMap.put(bgItem.key, bgItem);
                    }
                    bgItem.restricted = true;

                    try {
                        String[] pkgs = this.mContext.getPackageManager().getPackagesForUid(restrictedUid);
                        // Keeps only the first package for the UID, or null when there is none.
                        bgItem.restrictedPackageName = ArrayUtils.isEmpty(pkgs) ? null : pkgs[0];
                    } catch (NullPointerException e) {
                        Log.i(TAG, "Attempt to read from null array Exception");
                    }
                }
            }

            return maxUsage;
        }
    }

    public void setDataEnabled(boolean enabled) {
        mTelephonyManager.setDataEnabled(enabled);
    }

    /**
     * Asks the stats service to refresh in the background; failures are only logged, and the
     * private constructor limits creation to this class.
     */
    public class NetworkStatsServiceForceUpdateTask extends AsyncTask<Void, Void, Void> {
        private NetworkStatsServiceForceUpdateTask() {}

        @Override
        public Void doInBackground(Void... voids) {
            try {
              mStatsService.forceUpdate();
            } catch (RemoteException | RuntimeException e) {
              Log.w(TAG, "Failed to force update stats service", e);
            }
            return null;
        }
    }
}
