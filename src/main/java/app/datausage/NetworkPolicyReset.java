package app.datausage;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.util.Log;

import com.samsung.android.sm.datausage.wrapper.SmNetworkPolicyEditor;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;

import app.datausage.plan.DataPlanManager;

import java.util.List;

/**
 * Puts the data plan settings back to their defaults: plan switch and off-peak switch off, plan
 * type monthly, and the mobile data limit policies removed from the system.
 */
public class NetworkPolicyReset {
    private static final String TAG = "NetworkPolicyReset";
    private final Context context;

    public NetworkPolicyReset(Context context) {
        this.context = context;
    }

    /** Resets the plan of every active subscription, then drops the mobile policies. */
    public void resetDataUsage() {
        List<SubscriptionInfo> infos = SmSubscriptionManager.getInstance(context).getActiveSubscriptionInfoList();
        if (infos != null) {
            for (SubscriptionInfo info : infos) {
                resetDataUsageBySubId(info.getSubscriptionId(), false);
            }
        }
        disableNetworkPolicy();
    }

    /** Resets one subscription's plan; with removePolicy its mobile limit policy goes too. */
    public void resetDataUsageBySubId(int subId, boolean removePolicy) {
        Log.i(TAG, "resetDataUsageBySubId: " + subId);
        DataPlanManager manager = DataPlanManager.getInstance(context);
        manager.setSwitchEnabled(subId, false);
        manager.setSwitchFlag(subId, false);
        manager.resetPlanToMonthly(subId);
        if (removePolicy) {
            disableNetworkPolicy();
        }
    }

    /** Removes every mobile data limit policy from the system. */
    public void disableNetworkPolicy() {
        new SmNetworkPolicyEditor(context).deleteMobileNetworkPolicy();
    }
}
