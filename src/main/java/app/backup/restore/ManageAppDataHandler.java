/*
 * Backs up and restores per-app network permissions as a JSON array of package names with a packed
 * allow_state. buildDataModel loads the current list for the default subscription, and
 * buildJsonArray, reached through normalize, packs three booleans per app with encodeAllowState.
 * prepareData unpacks them with decodeAllowState. On restore, uids are looked up again from
 * package names and the firewall rules are applied through ManageAppDataManager.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm.datausage.wrapper.AppNetInfo;
import com.samsung.android.sm.datausage.wrapper.ManageAppDataManager;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backup.ExcludeListDataModel;
import app.util5.DeviceInfoUtils;
import app.util5.PkgUtils;

public class ManageAppDataHandler implements BackupModule2 {
    public static final String TAG = ManageAppDataHandler.class.getSimpleName();

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreManageAppData(context, (ExcludeListDataModel) dataModel);
    }

    @Override
    public Object normalize(Object model) {
        return buildJsonArray((ExcludeListDataModel) model);
    }

    @Override
    public ExcludeListDataModel buildDataModel(Context context) {
        ExcludeListDataModel model = new ExcludeListDataModel();
        Context appContext = context.getApplicationContext();
        model.setItems(ManageAppDataManager.getInstance(appContext).loadData(SmSubscriptionManager.getInstance(appContext).getDefaultSubscriptionId(appContext), System.currentTimeMillis()));
        return model;
    }

    @Override
    public String getModuleName() {
        return "ManageAppData";
    }

    /**
     * Bit 0 is data allowed, bit 1 WLAN allowed and bit 2 mobile-data-only; for example true,
     * false, true packs to 1 + 0 + 4 = 5. decodeAllowState must use the same bit positions.
     */
    public final int encodeAllowState(AppNetInfo netInfo) {
        return 0 | (netInfo.isDataAllowed ? 1 : 0) << 0 | (netInfo.isWlanAllowed ? 1 : 0) << 1 | (netInfo.isMobileDataOnly ? 1 : 0) << 2;
    }

    @Override
    public boolean writeToXml(RecordWriter recordWriter, Object data) {
        recordWriter.writeName(getModuleName());
        return recordWriter.writeJsonArray((JSONArray) data);
    }


    public final void decodeAllowState(int allowState, AppNetInfo netInfo) {
        // Each flag is read from its own bit, so higher bits are ignored. 5 (binary 101) decodes
        // to data allowed, WLAN not allowed, mobile-data-only.
        netInfo.isDataAllowed = ((allowState >> 0) & 0x1) == 1;
        netInfo.isWlanAllowed = ((allowState >> 1) & 0x1) == 1;
        netInfo.isMobileDataOnly = ((allowState >> 2) & 0x1) == 1;
    }

    @Override
    public ExcludeListDataModel prepareData(Object jsonArray) {
        SemLog.d(TAG, "parseJson " + jsonArray.toString());
        ArrayList<AppNetInfo> appNetInfo = new ArrayList<>();
        JSONArray appArray = (JSONArray) jsonArray;

        try {
            for (int index = 0; index < appArray.length(); index++) {
                JSONObject jsonObject = (JSONObject) appArray.get(index);
                AppNetInfo netInfo = new AppNetInfo();
                netInfo.pkgName = jsonObject.getString("package_name");
                // A missing key throws and ends the loop; apps parsed before it stay in the list.
                decodeAllowState(jsonObject.getInt("allow_state"), netInfo);
                appNetInfo.add(netInfo);
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseJson failed: " + e);
        }
        ExcludeListDataModel model = new ExcludeListDataModel();
        model.setItems(appNetInfo);
        Log.d(TAG, "BnrManageAppDataModel appList size " + appNetInfo.size());
        return model;
    }

    public boolean restoreManageAppData(Context context, ExcludeListDataModel model) {
        // A Wi-Fi-only device skips the restore and still reports success.
        if (DeviceInfoUtils.isWifiOnlyDevice()) {
            return true;
        }
        // Uids must be resolved first. Android assigns them per install, the backup carries only
        // package names, and applyFirewallRules works by uid.
        resolveUids(context, model);
        applyFirewallRules(context, model.getItems());
        return true;
    }

    public final void applyFirewallRules(Context context, ArrayList appList) {
        ManageAppDataManager manager = ManageAppDataManager.getInstance(context.getApplicationContext());

        for (AppNetInfo info : (ArrayList<AppNetInfo>) appList) {
            manager.setFirewallRuleMobileData(info.uid, info.isDataAllowed);
            // Mobile-data-only forces the Wi-Fi rule to false regardless of isWlanAllowed, so
            // state 7 still blocks Wi-Fi.
            manager.setFirewallRuleWifi(info.uid, info.isMobileDataOnly ? false : info.isWlanAllowed);
            manager.setAppMobileDataOnly(info.uid, info.isMobileDataOnly);
        }
    }

    public final void resolveUids(Context context, ExcludeListDataModel model) {
        // Each entry's uid is overwritten in place, so the same model is then read by
        // applyFirewallRules.
        for (AppNetInfo info : (ArrayList<AppNetInfo>) model.getItems()) {
            PkgUtils pkgUtils = new PkgUtils(context.getApplicationContext());
            info.uid = pkgUtils.getUid(info.pkgName, 0);
        }
    }

    public JSONArray buildJsonArray(ExcludeListDataModel model) {
        SemLog.d(TAG, "writeToJSon");
        JSONArray resultArray = new JSONArray();
        // An empty list gives an empty array. On a JSONException the array holds the apps written
        // so far.
        if (!model.getItems().isEmpty()) {
            try {
                Log.i(TAG, "AppNetInfo" + model.getItems().size());

                for (AppNetInfo info : (ArrayList<AppNetInfo>) model.getItems()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("package_name", info.pkgName);
                    jsonObject.put("allow_state", encodeAllowState(info));
                    resultArray.put(jsonObject);
                }
            } catch (JSONException e) {
                Log.e(TAG, "writeToJSon failed" + e);
            }
        }
        return resultArray;
    }
}
