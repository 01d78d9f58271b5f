/*
 * Action that opens the billing cycle settings screen through an explicit intent to
 * BillingCycleSettingsActivity, built against the application context from AppContextHolder;
 * extraData is ignored.
 */
package app.scoreboard;

import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.util.Log;

import com.samsung.android.sm.datausage.ui.BillingCycle.BillingCycleSettingsActivity;
import com.samsung.android.sm_cn.R;

import app.context.AppContextHolder;

import java.util.ArrayList;

public class DataUsageActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_DataUsageButton;
    }

    @Override
    public int getTitleRes() { return 0; }

    @Override
    public int getButtonTextRes() {return R.string.go_settings_now;}


    @Override
    public Intent createIntent(ArrayList extraData) {
        Intent intent = new Intent();
        // The target class is set before the try, so the intent opens the same screen whether or
        // not the subscription lookup succeeds.
        intent.setClass(AppContextHolder.getAppContext(), BillingCycleSettingsActivity.class);
        try {
            int subId = SubscriptionManager.getDefaultDataSubscriptionId();
            intent.putExtra("subId", subId);
        } catch (Exception e) {
            Log.e("ActionDataUsageHandler", e.getMessage());
            return intent;
        }

        return intent;
    }

    @Override
    public boolean isListScreen() {
        return false;
    }
}
