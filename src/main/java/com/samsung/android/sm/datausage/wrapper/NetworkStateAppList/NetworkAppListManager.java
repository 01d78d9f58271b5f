/*
 * Reads per-UID traffic totals from the platform network stats service and adds them to a
 * DataUsageAppList. One shared instance keeps the service binder and an open stats session.
 * forceUpdate must run before getDataUsage, because forceUpdate opens the session and getDataUsage
 * only logs and returns while it is null. getDataUsage queries Wi-Fi traffic first and then mobile
 * traffic for one subscriber, both over the list's start and end times, and adds each UID's
 * received plus sent bytes.
 */
package com.samsung.android.sm.datausage.wrapper.NetworkStateAppList;

import android.content.Context;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class NetworkAppListManager {
    private static final String TAG = "DataUsageWrapper/NetworkAppListManager";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile NetworkAppListManager mInstance;
    private final Context mContext;
    private INetworkStatsService mINetworkStatsService;
    private INetworkStatsSession mINetworkStatsSession;
    private NetworkStats mNetworkStats;

    private NetworkAppListManager(Context context) {
        mContext = context;
    }

    /**
     * The unlocked check avoids locking after the first creation. The check inside the lock stops
     * two threads that both saw null from creating two instances. Only the first caller's context
     * is kept.
     */
    public static NetworkAppListManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NetworkAppListManager.class) {
                if (mInstance == null) {
                    mInstance = new NetworkAppListManager(context);
                }
            }
        }
        return mInstance;
    }

    public NetworkTemplate buildTemplateMobileAll(String subscriberId) {
        return NetworkTemplate.buildTemplateMobileAll(subscriberId);
    }

    public NetworkTemplate buildTemplateWifiWildcard() {
        return NetworkTemplate.buildTemplateWifiWildcard();
    }

    /**
     * Looks up the "netstats" binder, stores a new session for getDataUsage, and then asks the
     * service to refresh its stats. A RemoteException is rethrown unchecked, while an
     * IllegalStateException is only printed and the caller continues.
     */
    public void forceUpdate() {
        mINetworkStatsService = INetworkStatsService.Stub.asInterface(ServiceManager.getService("netstats"));
        try {
            mINetworkStatsSession = mINetworkStatsService.openSession();
            mINetworkStatsService.forceUpdate();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void getDataUsage(DataUsageAppList appList, String subscriberId) {
        // Precondition: forceUpdate must have opened a session.
        if (mINetworkStatsSession == null) {
            Log.e(TAG, "mINetworkStatsSession is null!");
            return;
        }
        try {
            mNetworkStats = mINetworkStatsSession.getSummaryForAllUid(buildTemplateWifiWildcard(), appList.getStartTime(), appList.getEndTime(), false);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        if (mNetworkStats == null || mNetworkStats.size() <= 0) {
            Log.i(TAG, "Wlan mNetworkStats =: " + mNetworkStats);
        } else {
            NetworkStats.Entry entry = null;
            int size = 0;
            if (mNetworkStats != null) {
                size = mNetworkStats.size();
            }

            // getValues fills the Entry passed in and returns it, so one Entry object is reused
            // across rows. Each row's rx plus tx is added, so rx 300 and tx 200 add 500 WLAN
            // bytes, and several rows for one UID accumulate through addApplist.
            for (int i = 0; i < size; i++) {
                entry = mNetworkStats.getValues(i, entry);
                appList.addWlanAppList(entry.uid, entry.rxBytes + entry.txBytes);
            }
        }

        try {
            // Second query, for mobile traffic of the given subscriber over the same window. Its
            // results land in the mobile column of the same per-UID Items.
            mNetworkStats = mINetworkStatsSession.getSummaryForAllUid(buildTemplateMobileAll(subscriberId), appList.getStartTime(), appList.getEndTime(), false);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        if (mNetworkStats == null || mNetworkStats.size() <= 0) {
            Log.i(TAG, "Mobile mNetworkStats =: " + mNetworkStats);
        } else {
            NetworkStats.Entry entry = null;
            int size = 0;
            if (mNetworkStats != null) {
                size = mNetworkStats.size();
            }

            for (int i = 0; i < size; i++) {
                entry = mNetworkStats.getValues(i, entry);
                appList.addMobileAppList(entry.uid, entry.rxBytes + entry.txBytes);
            }
        }
    }
}
