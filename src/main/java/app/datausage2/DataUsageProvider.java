/*
 * Runs data-usage actions for a plugin host, picked by method name: a usage label, a data reset, a
 * policy reapply or an alarm update for a subscription. query wraps invokeMethod so a
 * content-provider caller receives the outcome as a one-row, one-column cursor. Only the label
 * method writes a "result" string; the others work through DataPlanManager or NetworkPolicyReset
 * and return an empty bundle.
 */
package app.datausage2;

import android.content.Context;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.wrapper.FormatterWrapper;

import app.datausage.NetworkPolicyReset;

import app.datausage.plan.DataPlanManager;

import app.provider.PluginProvider;

import java.util.Arrays;
import java.util.List;

public class DataUsageProvider implements PluginProvider {
    /**
     * Names accepted by invokeMethod and reported through getMethodList; any other name falls
     * through every branch and yields an empty bundle.
     */
    public static final List<String> supportedMethods = Arrays.asList(
            new String[] {
                    "getUsageLabel",
                    "resetDataUsageChn",
                    "resetDataUsageChnBySubId",
                    "updatePolicyFromSM",
                    "updateAlarmFromSM"
            }
    );
    public String[] columns = new String[]{"result"};
    public static String logTag = "DataUsageDcApi";
    public Context context;
    /**
     * Refreshed by every invokeMethod call; putUsageLabel needs it to be set first.
     */
    public SmSubscriptionManager subscriptionManager;

    public DataUsageProvider(Context context) {
        this.context = context;
    }

    @Override
    public Bundle invokeMethod(Context mContext, String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        Log.i(logTag, "handle: method:" + method);
        subscriptionManager = SmSubscriptionManager.getInstance(this.context);
        if (method.equals("getUsageLabel")) {
            try {
                putUsageLabel(bundle);
            } catch (Exception e) {
                Log.e(logTag, "handle: ", e);
                // A failed label lookup still answers with an empty string rather than no result,
                // so query's row holds "" instead of null.
                bundle.putString("result", "");
            }
            Log.i(logTag, "handle: result: " + bundle.get("result"));
        } else if (method.equals("resetDataUsageChn")) {
            new NetworkPolicyReset(this.context).resetDataUsage();
        } else if (method.equals("resetDataUsageChnBySubId")) {
            // Without extras nothing happens, and query always passes null extras, so this branch
            // and the next two do nothing when reached through query. A bundle lacking "subId"
            // gives getInt's default of 0.
            if (extras != null) {
                new NetworkPolicyReset(this.context).resetDataUsageBySubId(extras.getInt("subId"), true);
            }
        } else if (method.equals("updatePolicyFromSM")) {
            if (extras != null) {
                DataPlanManager.getInstance(mContext).applyPolicy(extras.getInt("subId"), null);
            }
        } else if (method.equals("updateAlarmFromSM")) {
            if (extras != null) {
                DataPlanManager sc = DataPlanManager.getInstance(mContext);
                int subId = extras.getInt("subId");
                String planMode = sc.getPlanChoice(subId);
                boolean isChecked = sc.isAlertEnabled(subId);
                boolean limitSwitchOn = sc.isLimitSwitchOn(subId);
                // With the limit switch on, a mismatch resyncs the warning switch, e.g. alert
                // enabled but warning not reached calls setWarningSwitch(subId, true); a match
                // reapplies the policy. With the switch off, only a "daily" plan reapplies it.
                if (limitSwitchOn) {
                    boolean isWarningOn = sc.isWarningReached(subId);
                    if (isChecked != isWarningOn) {
                        sc.setWarningSwitch(subId, isChecked);
                    } else {
                        sc.applyPolicy(subId, null);
                    }
                } else if ("daily".equals(planMode)) {
                    sc.applyPolicy(subId, null);
                }
            }
        }
        return bundle;
    }

    public final void putUsageLabel(Bundle bundle) {
        DataPlanManager dataPlanManager = DataPlanManager.getInstance(context);
        int subId = this.subscriptionManager.getDefaultSubscriptionId(context);
        // Policy state for the default subscription is synced before any value is read for the
        // label.
        dataPlanManager.syncPolicyState(subId);
        long beginTime = dataPlanManager.getCycleStart(subId);
        String usageLabel = FormatterWrapper.formatFileSize(context, beginTime, 8);
        boolean isUsageLabelWithMax = dataPlanManager.isWarningSwitchOn(subId);
        // When the warning switch is on the formatted limit is appended, so a usage text A and a
        // limit text B give "A/B"; otherwise only A is returned.
        if (isUsageLabelWithMax) {
            long limit = dataPlanManager.getLimitBytes(subId);
            String limitLabel = FormatterWrapper.formatFileSize(context, limit, 8);
            usageLabel = usageLabel + "/" + limitLabel;
        }
        bundle.putString("result", usageLabel);
    }

    @Override
    public List<String> getMethodList() {
        return supportedMethods;
    }

    // The selection carries the method name to run
    public MatrixCursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(columns);
        Bundle bundle = invokeMethod(context, selection, null, null);
        cursor.addRow(new Object[]{bundle.getString("result")});
        return cursor;
    }
}
