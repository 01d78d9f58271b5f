/*
 * Reacts to the two plan alarms for a SIM subscription. Each alarm carries the subscription it was
 * scheduled for in the "subId" extra. Comparing that id with the current default data subscription
 * decides between acting on the live plan and tidying up a stale one.
 */
package com.samsung.android.sm.datausage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.util.Log;

import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;

import app.datausage.plan.DataPlanManager;

public class DataUsageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        int currSubId = SmSubscriptionManager.getInstance(context).getDefaultSubscriptionId(context);
        // When the extra is absent, preSubId is INVALID_SUBSCRIPTION_ID, which only matches
        // currSubId if there is no default subscription either.
        int preSubId = intent.getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        DataPlanManager dataPlanManager = DataPlanManager.getInstance(context.getApplicationContext());
        Log.i("Dc.DataUsageReceiver", "onReceive: " + intent.getAction() + " preSubId: "
                + preSubId + " currSubId: " + currSubId );
        if("com.samsung.android.sm.action_off_peak_data_alarm".equalsIgnoreCase(intent.getAction())) {
            if(currSubId == preSubId) {
                // The still-default subscription gets its warning switch re-applied from its
                // stored alert setting.
                dataPlanManager.setWarningSwitch(currSubId, dataPlanManager.isAlertEnabled(currSubId));
            } else {
                dataPlanManager.clearPlanState(preSubId);
            }
        } else if ("com.samsung.android.sm.action_daily_data_alarm".equals(intent.getAction())) {
            if (currSubId == preSubId) {
                dataPlanManager.applyPolicy(currSubId, null);
            } else {
                // A former default subscription keeps its alarm only if it is on a daily plan with
                // the warning switch on; otherwise the alarm is cancelled.
                if ("daily".equals(dataPlanManager.getPlanChoice(preSubId)) && dataPlanManager.isWarningSwitchOn(preSubId)) {
                    dataPlanManager.refreshPlan(preSubId);
                } else {
                    dataPlanManager.cancelAlarm(preSubId);
                }
            }
        }
    }
}
