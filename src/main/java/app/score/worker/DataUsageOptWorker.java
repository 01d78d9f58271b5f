/*
 * Shows one card suggesting a data usage plan when no plan is active for the default data
 * subscription. scan adds the card only if isDataUsagePlanNeeded returns true and sets the
 * selected count to 0. A fix from the user ignores its input and clears the card. autoFix passes
 * the item unchanged to onOptAdded.
 */
package app.score.worker;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.util.Log;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.context.SecurityPrefs;
import app.score.listener.ListListener;
import app.score.listener.OptDataListener;

/*
    Need to set Data usage card
 */
public class DataUsageOptWorker extends ScoreWorker implements ListListener {

    public DataUsageOptWorker(Context context, OptDataListener listener) {
        super(context, listener);
    }

    @Override
    public void onListUpdated(ArrayList<AppData> data) {
        SemLog.d("DataUsageOptWorker", "start fix : " + optData.getAppList());
        // The selected data is ignored; fixing just removes the card.
        optData.getAppList().clear();
        listener.onOptChanged(optData);
    }

    @Override
    public void autoFix(int type) {
        SemLog.d("DataUsageOptWorker", "do Auto Fix ");
        listener.onOptAdded(optData);
    }

    @Override
    public void scan(int type) {
        ArrayList<AppData> dataList = new ArrayList<>();

        if (isDataUsagePlanNeeded()) {
            AppData card = new AppData(context.getString(R.string.set_data_usage_plan_content));
            dataList.add(card);
        }

        // An empty list is set when the card is not needed, removing any earlier card.
        optData.setAppList(dataList);
        optData.setSelectedCount(0);
        listener.onOptRemoved(optData);
    }

    @Override
    public void resetOptData() {
        super.resetOptData();
        optData.getAppList().clear();
    }

    @Override
    public void initOptData() {
        optData = new OptData(3210);
        optData.setIgnoredCount(0);
    }

    /**
     * Checks three gates in order: a weekly show-time limit, at least one active subscription,
     * then a valid default data subscription without an active plan.
     */
    public final boolean isDataUsagePlanNeeded() {
        // the card is shown again at most once a week
        if (SecurityPrefs.getInstance(context).getLong("key_set_data_usage_plan_card_show_time")
                > System.currentTimeMillis() - 604800000L) {
            return false;
        }

        try {
            int count = SmSubscriptionManager.getInstance(context).getActiveSubscriptionInfoCount();
            // With no active subscription the method falls through to false.
            if (count > 0) {
                // An invalid id means there is no default data subscription.
                int subscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
                // The card is needed only for a valid default id whose plan is not active; e.g.
                // one SIM with no plan gives true.
                if (subscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID && !app.datausage.plan.DataPlanManager.getInstance(context).isPlanActive(subscriptionId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure in the subscription or plan lookups is logged and treated as no card
            // needed.
            Log.e("DataUsageOptWorker", "isNeedToSetDataUsage ", e);
        }

        return false;
    }
}
