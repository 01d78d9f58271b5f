/*
 * Backs up and restores a per-app list of AppData entries as a JSON array, each entry carrying a
 * package name, a mode, a level and a reason. buildDataModel takes its list from the inherited
 * getBackupList, buildJsonArray writes it through normalize, and prepareData reads it back.
 * restoreAppStandby applies the list through several inherited steps and FasUtils.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.backup.AllowedListDataModel;
import app.battery.BatteryPreferences;
import app.battery.FasUtils;

public class ForcedAppStandbyHandler extends AppPowerStateHelper implements BackupModule2 {
    public static final String TAG2 = ForcedAppStandbyHandler.class.getSimpleName();

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreAppStandby(context, (AllowedListDataModel) dataModel);
    }

    @Override
    public Object normalize(Object model) {
        return buildJsonArray((AllowedListDataModel) model);
    }

    @Override
    public String getModuleName() {
        return "ForcedAppStandby";
    }

    @Override
    public boolean writeToXml(RecordWriter recordWriter, Object data) {
        recordWriter.writeName(getModuleName());
        return recordWriter.writeJsonArray((JSONArray) data);
    }

    @Override
    public AllowedListDataModel buildDataModel(Context context) {
        AllowedListDataModel model = new AllowedListDataModel();
        model.setItems(getBackupList(context));
        return model;
    }

    @Override
    public AllowedListDataModel prepareData(Object jsonArray) {
        SemLog.d(TAG2, "parseJson " + jsonArray.toString());
        ArrayList<AppData> appDataList = new ArrayList<>();
        JSONArray appArray = (JSONArray) jsonArray;

        try {
            Log.d(TAG2, "jsonArray length" + appArray.length());
            for (int index = 0; index < appArray.length(); index++) {
                // A missing or mistyped key throws JSONException and ends the loop. Entries parsed
                // before it are kept and the rest are dropped.
                JSONObject appObject = (JSONObject) appArray.get(index);

                AppData model = new AppData();
                model.setPackageName(appObject.getString("package_name"));
                // mode is stored in count and reason in displayName, mirroring buildJsonArray, so
                // the two must change together.
                model.setCount(appObject.getInt("mode"));
                model.setLevel(appObject.getInt("level"));
                model.setDisplayName(appObject.getString("reason"));
                appDataList.add(model);
            }
        } catch (JSONException e) {
            Log.e(TAG2, "parseJson failed: " + e);
        }
        AllowedListDataModel allowedListModel = new AllowedListDataModel();
        allowedListModel.setItems(appDataList);
        Log.d(TAG2, "BnrBatteryAppDataModel appList size" + appDataList.size());
        return allowedListModel;
    }

    public boolean restoreAppStandby(Context context, AllowedListDataModel model) {
        Log.i(TAG2, "restore size: " + model.getItems().size());
        // restoreUids works on the same model first. The item list is then passed in turn to
        // FasUtils, restoreDeepSleep and updateAppModes.
        restoreUids(context, model);

        FasUtils.getInstance().applyFasByDataList(context, model.getItems());

        restoreDeepSleep(model.getItems());

        updateAppModes(context, model.getItems());

        // Resets the stored last graph-data load time to 0 once the other steps have run.
        BatteryPreferences.getInstance(context).setLastGraphDataLoadedTime(0L);
        return true;
    }

    public JSONArray buildJsonArray(AllowedListDataModel model) {
        SemLog.d(TAG2, "writeToJSon");
        JSONArray resultArray = new JSONArray();
        // An empty list yields an empty array. A JSONException mid-loop returns the entries
        // written so far.
        if (!model.getItems().isEmpty()) {
            try {
                Iterator it = model.getItems().iterator();
                while (it.hasNext()) {
                    AppData appData = (AppData) it.next();
                    JSONObject appObject = new JSONObject();
                    appObject.put("package_name", appData.getPackageName());
                    appObject.put("mode", appData.getCount());
                    appObject.put("level", appData.getLevel());
                    appObject.put("reason", appData.getDisplayName());
                    resultArray.put(appObject);
                }
            } catch (JSONException e) {
                Log.e(TAG2, "writeToJSon failed" + e);
            }
        }
        return resultArray;
    }
}
