/*
 * Static helpers that read and change per-UID metered-background network policy and whether
 * background data restriction is on, each fetching a NetworkPolicyManager from the given context
 * on every call.
 */
package com.samsung.android.sm.wrapper;

import android.content.Context;
import android.net.NetworkPolicyManager;

public class DataSaverBackend {

    public static void addAllowList(Context context, int uid) {
        // setUidPolicy replaces the UID's whole policy, so a UID on the reject list leaves it when
        // added here.
        NetworkPolicyManager.from(context).setUidPolicy(uid, NetworkPolicyManager.POLICY_ALLOW_METERED_BACKGROUND);
    }

    public static boolean isDataSaverEnable(Context context) {
        NetworkPolicyManager networkPolicyManager = NetworkPolicyManager.from(context);
        return networkPolicyManager.getRestrictBackground();
    }

    public static boolean isInAllowList(Context context, int uid) {
        NetworkPolicyManager networkPolicyManager = NetworkPolicyManager.from(context);

        int[] policyUids = networkPolicyManager.getUidsWithPolicy(NetworkPolicyManager.POLICY_ALLOW_METERED_BACKGROUND);
        // A UID counts as listed only if it appears in the returned array; a null or empty array
        // yields false.
        if (policyUids != null && policyUids.length > 0) {
            for (int policyUid : policyUids) {
                if (policyUid == uid) return true;
            }
        }

        return false;
    }

    public static boolean isInRejectList(Context context, int uid) {
        NetworkPolicyManager networkPolicyManager = NetworkPolicyManager.from(context);

        int[] policyUids = networkPolicyManager.getUidsWithPolicy(NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND);
        if (policyUids != null && policyUids.length > 0) {
            for (int policyUid : policyUids) {
                if (policyUid == uid) return true;
            }
        }

        return false;
    }

    public static void removeAllowList(Context context, int uid) {
        NetworkPolicyManager networkPolicyManager = NetworkPolicyManager.from(context);
        // POLICY_NONE clears every policy bit, so this also drops a reject entry, not just the
        // allow entry.
        networkPolicyManager.setUidPolicy(uid, NetworkPolicyManager.POLICY_NONE);
    }
}
