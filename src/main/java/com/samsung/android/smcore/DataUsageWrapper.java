/*
 * Tracks mobile data usage and data-limit settings for one subscriber through a single shared
 * instance. The first successful getInstance call fixes the context and optional listener.
 * updateDataUsage must run before the other queries: it builds the mobile template, reloads the
 * policy cache and picks the matching policy, or builds a default one. The limit, warning and
 * cycle getters read that policy, and the usage queries open a stats session on the same template.
 * Separate setters apply or clear the per-uid block on metered background data.
 */
package com.samsung.android.smcore;

import static android.net.NetworkStats.SET_DEFAULT;
import static android.net.NetworkStats.SET_FOREGROUND;
import static android.net.NetworkStats.TAG_NONE;
import static android.net.NetworkStatsHistory.FIELD_RX_BYTES;
import static android.net.NetworkStatsHistory.FIELD_TX_BYTES;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStatsHistory;
import android.net.NetworkStatsHistory.Entry;
import android.net.NetworkTemplate;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.secutil.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class DataUsageWrapper {
    /**
     * Both statics are assigned only when the singleton is first created, so the context and
     * listener never change after that.
     */
    private static Context sContext;
    private static OnFormatterListener listener;

    private static DataUsageWrapper sDataUsageWrapper;
    private static String TAG = DataUsageWrapper.class.getName();
    /**
     * Slot indices passed to getSimState(int) when more than one phone is present.
     */
    private static final int SOLT_1 = 0;
    private static final int SOLT_2 = 1;
    private TelephonyManager mTelManager = null;
    private NetworkTemplate mNetWorkTemplate = null;
    private NetworkStatsHistory mNetWorkHistory = null;
    private INetworkStatsSession mStatsSession = null;
    private INetworkStatsService mStatsService = null;
    private NetworkPolicyManager mPolicyManager = null;
    /**
     * Cache refilled by readPolicy and searched by getPolicy.
     */
    private ArrayList<NetworkPolicy> mPolicies = new ArrayList<>();
    private int mSimState = TelephonyManager.SIM_STATE_ABSENT;
    /**
     * Policy for the current template; after updateDataUsage it is never null, because a default
     * is built when no match exists.
     */
    private NetworkPolicy mNetworkPolicy = null;
    /**
     * Recomputed by isLimitSet and cleared by isSimAbsent when no SIM is found.
     */
    private boolean mIsLimitSet = false;
    /**
     * Only stored and returned; updateDataUsage takes its subscriber id as an argument instead.
     */
    private String mActiveSubscriberId = null;

    public static DataUsageWrapper getInstance(Context ctx) {
        return getInstance(ctx, null);
    }

    /**
     * A null ctx returns null without creating anything. Once the instance exists, both arguments
     * are ignored, so a listener takes effect only if passed on the first call.
     */
    public static DataUsageWrapper getInstance(Context ctx, OnFormatterListener listener1) {
        if (ctx == null) {
            return null;
        }
        if (sDataUsageWrapper == null) {
            sContext = ctx;
            listener = listener1;
            sDataUsageWrapper = new DataUsageWrapper();
        }
        return sDataUsageWrapper;
    }

    /**
     * Reads sContext, which is why getInstance assigns it before calling the constructor.
     */
    private DataUsageWrapper() {
        mTelManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        mStatsService = INetworkStatsService.Stub.asInterface(ServiceManager.getService(Context.NETWORK_STATS_SERVICE));
        mPolicyManager = NetworkPolicyManager.from(sContext);
    }

    /**
     * Uses today's day of month and timezone as the cycle, with -1 warning and limit bytes. For
     * example, built on the 20th, it gives cycle day 20, getLimitBytes returns -1 and isLimitSet
     * reports false.
     */
    private NetworkPolicy buildDefaultPolicy(NetworkTemplate sTemplate) {
        Log.secD(TAG, "policy is null, go to build a default policy");
        Time date = new Time();
        date.setToNow();
        return new NetworkPolicy(sTemplate, date.monthDay, date.timezone, -1L, -1L, -1L, -1L, true, true);
    }

    /**
     * Linear search by template equality. The first match wins, and the result is null when none
     * match or the cache is empty.
     */
    private NetworkPolicy getPolicy(NetworkTemplate sTemplate) {
        Iterator iterator = this.mPolicies.iterator();

        do {
            if (!iterator.hasNext()) {
                return null;
            }

            NetworkPolicy data = (NetworkPolicy) iterator.next();
            if (data.template.equals(sTemplate)) {
                return data;
            }
        } while (true);
    }

    /**
     * Replaces the cache with the current policies. A null array leaves the cache empty.
     */
    private void readPolicy() {
        NetworkPolicy[] policies = mPolicyManager.getNetworkPolicies();
        this.mPolicies.clear();
        if (policies != null) {
            NetworkPolicy[] policyArray = policies;
            int count = policies.length;

            for (int i = 0; i < count; ++i) {
                NetworkPolicy policy = policyArray[i];
                // Values below -1 are clamped so -1 is the only "unset" marker that callers
                // compare against; for example, -5 becomes -1. This mutates the returned policy
                // objects.
                if (policy.limitBytes < -1L) {
                    policy.limitBytes = -1L;
                }

                if (policy.warningBytes < -1L) {
                    policy.warningBytes = -1L;
                }

                this.mPolicies.add(policy);
            }

        }
    }

    public String getActiveSubscriberId() {
        return mActiveSubscriberId;
    }

    /**
     * Adds the rx+tx bytes of the uid's default-set and foreground-set histories. It returns -1 if
     * either history is null and 0 on RemoteException.
     */
    public long getAppUsageData(int uid, Context context) {
        try {
            mStatsSession = mStatsService.openSession();
            NetworkStatsHistory result = mStatsSession.getHistoryForUid(mNetWorkTemplate, uid, SET_DEFAULT, TAG_NONE, FIELD_RX_BYTES | FIELD_TX_BYTES);
            NetworkStatsHistory result2 = mStatsSession.getHistoryForUid(mNetWorkTemplate, uid, SET_FOREGROUND, TAG_NONE, FIELD_RX_BYTES | FIELD_TX_BYTES);
            if (result != null && result2 != null) {
                // Both sets are read over the default-set history's start and end.
                long start = result.getStart();
                long end = result.getEnd();
                long now = System.currentTimeMillis();

                Entry entry = null;
                // getValues reuses the passed entry, so the default-set total must be read before
                // the second call overwrites it. For example, 300+200 default bytes plus 1000
                // foreground bytes gives 1500.
                entry = result.getValues(start, end, now, entry);

                long usedEntry = entry.rxBytes + entry.txBytes;

                entry = result2.getValues(start, end, now, entry);

                long fgEntry = entry.rxBytes + entry.txBytes;

                return usedEntry + fgEntry;
            } else {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            }
        } catch (RemoteException e) {
            Log.secD(TAG, "fail to get data used bytes");
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns -1 when no policy is loaded or its cycle rule is not monthly.
     */
    public int getCycleDay() {
        // Android 15 keeps the cycle day as the day of month of the policy's cycle rule start.
        return this.mNetworkPolicy != null && this.mNetworkPolicy.cycleRule.isMonthly()
                ? this.mNetworkPolicy.cycleRule.start.getDayOfMonth() : -1;
    }

    /**
     * -1 means no limit, since readPolicy clamps to it and the default policy uses it.
     */
    public long getLimitBytes() {
        return this.mNetworkPolicy != null ? this.mNetworkPolicy.limitBytes : -1;
    }

    /**
     * Returns the start of the earliest bucket in the network history. It returns -1 for a null
     * history and 0 on any exception, and it replaces the cached mNetWorkHistory.
     */
    public long getStartTime() {
        long start;

        try {
            mStatsSession = mStatsService.openSession();
            mNetWorkHistory = mStatsSession.getHistoryForNetwork(mNetWorkTemplate, FIELD_RX_BYTES | FIELD_TX_BYTES);
            if (mNetWorkHistory == null) {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            }

            start = mNetWorkHistory.getStart();
        } catch (Exception e) {
            Log.secD(TAG, "fail to get Start Time");
            e.printStackTrace();
            start = 0;
        }
        Log.secD(TAG, "getStartTime: " + start);
        return start;
    }

    /**
     * Sums rx+tx bytes over the current policy cycle when that cycle ends after the history
     * begins, and over the whole history span otherwise.
     */
    public long getTotalUsedBytes() {
        try {
            mStatsSession = mStatsService.openSession();
            mNetWorkHistory = mStatsSession.getHistoryForNetwork(mNetWorkTemplate, FIELD_RX_BYTES | FIELD_TX_BYTES);
            if (mNetWorkHistory == null) {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            }
            long historyStart = mNetWorkHistory.getStart();
            long historyEnd = mNetWorkHistory.getEnd();
            long start = historyStart;
            long end = historyEnd;
            long now = System.currentTimeMillis();
            historyStart = mNetWorkHistory.getStart();
            historyEnd = mNetWorkHistory.getEnd();
            // An empty history reports Long.MAX_VALUE as its start and Long.MIN_VALUE as its end.
            // These substitutes feed only the cycle comparison below.
            historyStart = historyStart == Long.MAX_VALUE ? now : historyStart;
            historyEnd = historyEnd != Long.MIN_VALUE ? historyEnd : now + 1;
            if (this.mNetworkPolicy != null) {
                // Example: with cycle day 15 and history ending on the 20th, cycleEnd is next
                // month's 15th and start is this month's 15th.
                // Android 15 gives the cycles through cycleIterator, the current cycle first.
                Iterator<android.util.Range<java.time.ZonedDateTime>> cycles = this.mNetworkPolicy.cycleIterator();
                // Without a cycle, cycleEnd is Long.MIN_VALUE, so the test below fails and the
                // full history window is kept.
                android.util.Range<java.time.ZonedDateTime> cycle = cycles.hasNext() ? cycles.next() : null;
                long cycleEnd = cycle != null ? cycle.getUpper().toInstant().toEpochMilli() : Long.MIN_VALUE;
                if (cycleEnd > historyStart) {
                    start = cycle.getLower().toInstant().toEpochMilli();
                    end = cycleEnd;
                }
            }


            // The listener receives the chosen window in epoch milliseconds before the total is
            // read.
            if (listener != null) {
                listener.onFormat(start, end);

            }
            Entry entry;
            entry = mNetWorkHistory.getValues(start, end, now, (entry = null));
            return entry.rxBytes + entry.txBytes;
        } catch (RemoteException e) {
            Log.secD(TAG, "fail to get data used bytes");
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 0 when no policy is loaded, unlike getLimitBytes; with a loaded policy, -1 means no
     * warning.
     */
    public long getWarningBytes() {
        return this.mNetworkPolicy == null ? 0 : this.mNetworkPolicy.warningBytes;
    }

    /**
     * Reports true unless the limit is -1, and stores the result in mIsLimitSet.
     */
    public boolean isLimitSet() {
        this.mIsLimitSet = true;
        if (getLimitBytes() == -1) {
            this.mIsLimitSet = false;
        }

        return this.mIsLimitSet;
    }

    /**
     * On multi-SIM devices, slot 2 is checked only when slot 1 is absent, so the result is true
     * only if both slots are absent.
     */
    public boolean isSimAbsent() {
        boolean ret = false;
        if (!isSupportMultiSIM()) {
            this.mSimState = mTelManager.getSimState();
        } else {
            this.mSimState = mTelManager.getSimState(SOLT_1);
            if (this.mSimState == TelephonyManager.SIM_STATE_ABSENT) {
                this.mSimState = mTelManager.getSimState(SOLT_2);
            }
        }
        if (this.mSimState == TelephonyManager.SIM_STATE_ABSENT) {
            ret = true;
            this.mIsLimitSet = false;
        }

        return ret;
    }

    /**
     * Obtains the TelephonyManager lazily if it is missing; more than one phone counts as
     * multi-SIM.
     */
    public boolean isSupportMultiSIM() {
        if(mTelManager == null) {
            mTelManager = TelephonyManager.from(sContext);
        }
        return mTelManager.getPhoneCount() > 1;
    }

    public void setActiveSubscriberId(String subscriberId) {
        this.mActiveSubscriberId = subscriberId;
    }

    /**
     * Resolves the package to its uid. true sets POLICY_REJECT_METERED_BACKGROUND and false sets
     * the uid's policy to POLICY_NONE. Errors such as an unknown package are logged and swallowed.
     */
    public void setDataBackgroundPolicy(Context ctx, boolean isEnable, String packageName) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            if (this.mPolicyManager == null) {
                this.mPolicyManager = NetworkPolicyManager.from(ctx);
            }

            this.mPolicyManager.setUidPolicy(appInfo.uid, isEnable ? NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND : NetworkPolicyManager.POLICY_NONE);
        } catch (Exception e) {
            Log.secD(TAG, "fail to set Data Background Policy");
            e.printStackTrace();
        }
    }

    /**
     * Acts only on uids that already hold POLICY_REJECT_METERED_BACKGROUND: true reapplies it and
     * false clears those uids to POLICY_NONE.
     */
    public void setDataBackgroundPolicyAll(Context ctx, boolean isEnable) {
        try {
            int[] uids = null;
            if (this.mPolicyManager == null) {
                this.mPolicyManager = NetworkPolicyManager.from(ctx);
            }

            uids = this.mPolicyManager.getUidsWithPolicy(NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND);
            int[] uidArray = uids;
            int count = uids.length;

            for (int i = 0; i < count; ++i) {
                int uid = uidArray[i];
                this.mPolicyManager.setUidPolicy(uid, isEnable ? NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND : NetworkPolicyManager.POLICY_NONE);
            }
        } catch (Exception e) {
            Log.secD(TAG, "fail to set Data Background Policy");
            e.printStackTrace();
        }
    }

    public void updateDataUsage(String subscriberId) {
        // readPolicy must run before getPolicy, because getPolicy searches only the cache that
        // readPolicy fills.
        this.mNetWorkTemplate = NetworkTemplate.buildTemplateMobileAll(subscriberId);
        this.readPolicy();
        Log.secD(TAG, "updateDataUsage called");
        this.mNetworkPolicy = this.getPolicy(this.mNetWorkTemplate);
        if (this.mNetworkPolicy == null) {
            this.mNetworkPolicy = this.buildDefaultPolicy(this.mNetWorkTemplate);
        }

    }

    /**
     * Called from getTotalUsedBytes with the start and end of the usage window.
     */
    public interface OnFormatterListener {
        void onFormat(long start, long end);
    }
}
