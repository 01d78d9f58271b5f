/*
 * Forwards the default-data-subscription-changed broadcast to DataUsageService, which moves data
 * plan policies onto the new default subscription.
 */
package com.samsung.android.sm.datausage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.datausage.service.DataUsageService;

public class DefaultDataSubIdChangeReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS".equals(intent.getAction())) {
            Intent i = new Intent();
            // Package, action and class are all set so only this app's service receives it, and
            // onHandleIntent can route it by action.
            i.setPackage(context.getPackageName());
            i.setAction("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS");
            i.setClass(context, DataUsageService.class);
            context.startService(i);
        }
    }
}
