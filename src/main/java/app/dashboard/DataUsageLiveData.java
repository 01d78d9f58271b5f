/*
 * Shows the data usage dashboard card for the default SIM subscription. The constructor fills
 * fixed labels. loadData runs refreshUsage, which reads the active subscription count and the plan
 * state from DataPlanManager. It then sets a level, a count from 1 to 3 and a detail string on the
 * shared state, and posts it. Wi-Fi-only devices get no refresh at all, and a device with no
 * active subscription gets a no-SIM detail and level -1.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.datausage.plan.DataPlanManager;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;
import app.util5.DeviceInfoUtils;
import util.request.SettingsIntents;

public class DataUsageLiveData extends DashboardCategory {

    public DataUsageLiveData(Context context) {
        super(context);

        state.setPackageName(context.getString(R.string.c_title_data_usage));

        String dataUsagePlan = context.getString(R.string.data_usage_plan);
        String divider = context.getString(R.string.divider_symbol_with_spaces);
        String restrcitNetwork = context.getString(R.string.restrcit_network);
        // The title joins the two labels with the divider string between them.
        state.setTitle(dataUsagePlan + divider + restrcitNetwork);

        state.setSortOrder(R.drawable.ic_data_usage);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setLayoutType() {
        state.setScore(0);
    }

    @Override
    public void setSortType() {
        state.setType(5);
    }

    @Override
    public void updateWithData(OptData data) {

    }

    @Override
    public void loadData() {
        Log.i("DataUsageIconLiveData", "updateInitStatus");
        refreshUsage();
    }

    /**
     * On every path that posts, level, count and detail are overwritten in state before the single
     * postValue call.
     */
    public final void refreshUsage() {
        // Returns before anything is posted, so on a Wi-Fi-only device observers keep whatever the
        // state held before.
        if (DeviceInfoUtils.isWifiOnlyDevice()) {
            return;
        }
        int activeSubscriptionInfoCount = SmSubscriptionManager.getInstance(context)
                .getActiveSubscriptionInfoCount();
        if (activeSubscriptionInfoCount < 1) {
            state.setDetail(context.getResources().getString(R.string.c_data_usage_no_sim));
            state.setLevel(-1);
            postValue(state);
            return;
        }
        int defaultSubscriptionId = SmSubscriptionManager.getInstance(context)
                .getDefaultSubscriptionId(context);
        DataPlanManager dataPlanManager = DataPlanManager.getInstance(context);
        dataPlanManager.syncPolicyState(defaultSubscriptionId);
        boolean isPlanActive = dataPlanManager.isPlanActive(defaultSubscriptionId);
        boolean isWarningSwitchOn = dataPlanManager.isWarningSwitchOn(defaultSubscriptionId);
        // The remaining percent is shown only when both the warning switch and the plan are on;
        // any other combination gives level -1.
        if (isWarningSwitchOn && isPlanActive) {
            state.setLevel(dataPlanManager.getRemainingPercent(defaultSubscriptionId));
        } else {
            state.setLevel(-1);
        }
        long limitBytes = dataPlanManager.getLimitBytes(defaultSubscriptionId);
        long cycleStart = dataPlanManager.getCycleStart(defaultSubscriptionId);
        // A limit of 0 or below, or Long.MAX_VALUE, skips the ratio entirely, which also avoids
        // dividing by zero, and falls through to count 3.
        if (0 < limitBytes && Long.MAX_VALUE != limitBytes) {
            // Usage level: 1 up to 60% of the limit, 2 up to 85%, otherwise 3
            float usedPercent = (float) cycleStart / limitBytes * 100.0f;
            // Example: limitBytes 1000 and cycleStart 700 give usedPercent 70, which fails the 60
            // check and lands on count 2; a value of exactly 60 still gives count 1.
            if (usedPercent <= 60.0f) {
                state.setCount(1);
            } else if (usedPercent <= 85.0f) {
                state.setCount(2);
            } else {
                state.setCount(3);
            }
        } else {
            state.setCount(3);
        }
        // The detail is cycleStart formatted as a file size, followed by a space and the used
        // label.
        state.setDetail(FormatterWrapper.formatFileSize(context, cycleStart, 8) + " " + context.getString(R.string.data_usage_header_sub_used));

        postValue(state);
    }

    @Override
    public String getEventId() {
        return context.getString(R.string.eventDataUsage);
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.dataUsageIntent();
    }
}
