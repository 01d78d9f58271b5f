/*
 * Process-wide singleton around the platform SubscriptionManager, created lazily from the
 * application context. Most methods pass straight through to it. The others add logic: picking a
 * default subscription id with a fallback, mapping a network template carried in an Intent to a
 * subscription id, and checking roaming for an id. Failures are reported as -1 or false rather
 * than thrown.
 */
package com.samsung.android.sm.datausage.wrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkTemplate;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

public class SmSubscriptionManager {
    private SubscriptionManager mManager;
    private static SmSubscriptionManager sInstance;

    private SmSubscriptionManager(Context context) {
        mManager = SubscriptionManager.from(context);
    }

    /**
     * The first caller creates the instance; the application context is stored so the singleton
     * does not hold on to an activity.
     */
    public static SmSubscriptionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SmSubscriptionManager(context.getApplicationContext());
        }
        return sInstance;
    }

    @SuppressLint("MissingPermission")
    public SubscriptionInfo getActiveSubscriptionInfo(int vslot) {
        return mManager.getActiveSubscriptionInfo(vslot);
    }

    @SuppressLint("MissingPermission")
    public int getActiveSubscriptionInfoCount() {
        return mManager.getActiveSubscriptionInfoCount();
    }

    @SuppressLint("MissingPermission")
    public SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int index) {
        return mManager.getActiveSubscriptionInfoForSimSlotIndex(index);
    }

    @SuppressLint("MissingPermission")
    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        return mManager.getActiveSubscriptionInfoList();
    }

    public List<SubscriptionInfo> getAllSubscriptionInfoList() {
        return mManager.getAllSubscriptionInfoList();
    }

    public List<SubscriptionInfo> getAvailableSubscriptionInfoList() {
        return mManager.getAvailableSubscriptionInfoList();
    }

    /**
     * Returns the default data subscription's id. If there is none, it uses the first entry of the
     * full subscription list, and it returns -1 when that list is empty or no manager exists.
     */
    public int getDefaultSubscriptionId(Context context) {
        if (mManager == null) {
            return -1;
        }
        SubscriptionInfo subInfo = mManager.getDefaultDataSubscriptionInfo();
        if (subInfo == null) {
            // Fall back to the first known subscription
            List<SubscriptionInfo> availableSubscriptionInfoList = mManager.getAllSubscriptionInfoList();
            if (availableSubscriptionInfoList.size() == 0) {
                return -1;
            }
            subInfo = availableSubscriptionInfoList.get(0);
        }
        return subInfo.getSubscriptionId();
    }

    /**
     * Returns -1 when the extra is missing, the template is null or no subscription is active.
     * Otherwise it compares the template's subscriber id with each active subscription's
     * subscriber id and returns the first match, or -1 if none matches; TextUtils.equals counts
     * two nulls as equal.
     */
    public int getSubIdFromNetworkTemplateIntent(Intent intent, Context context) {
        if (!intent.hasExtra("android.net.NETWORK_TEMPLATE")) {
            return -1;
        }
        NetworkTemplate template = intent.getParcelableExtra("android.net.NETWORK_TEMPLATE");
        if (template == null) {
            return -1;
        }
        List<SubscriptionInfo> activeSubscriptionInfoList = mManager.getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList == null || activeSubscriptionInfoList.isEmpty()) {
            return -1;
        }
        String subscriberId = template.getSubscriberId();
        TelephonyManager telephonyManager = TelephonyManager.from(context);
        for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
            if (TextUtils.equals(subscriberId, telephonyManager.getSubscriberId(subscriptionInfo.getSubscriptionId()))) {
                return subscriptionInfo.getSubscriptionId();
            }
        }
        return -1;
    }

    /**
     * SubscriptionManager.getSubId returns an array of ids, and roaming is checked only for its
     * first element. A null array yields false.
     */
    public boolean isRoamingArea(int subId) {
        if (SubscriptionManager.getSubId(subId) == null) {
            return false;
        }
        return TelephonyManager.getDefault().isNetworkRoaming(SubscriptionManager.getSubId(subId)[0]);
    }
}
