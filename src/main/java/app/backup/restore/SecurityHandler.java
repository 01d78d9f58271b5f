/*
 * Carries a small set of security-scan preferences in a DozeSettingsModel between backup JSON and
 * the device. Reading current values and applying restored ones go through the inherited
 * readDataModel and restoreSecurityState. This class maps notificationEnabled, checkInterval and
 * retryThreshold to JSON keys and back.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import com.samsung.android.util.SemLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.backup.DozeSettingsModel;

public class SecurityHandler extends SecurityBackupModule implements BackupModule2 {
    public static final String TAG = SecurityHandler.class.getSimpleName();

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreSecurity(context, (DozeSettingsModel) dataModel);
    }

    @Override
    public Object normalize(Object model) {
        return buildJson((DozeSettingsModel) model);
    }

    @Override
    public String getModuleName() {
        return "Security";
    }

    @Override
    public boolean writeToXml(RecordWriter recordWriter, Object data) {
        recordWriter.writeName(getModuleName());
        return recordWriter.writeJsonObject((JSONObject) data);
    }

    @Override
    public DozeSettingsModel buildDataModel(Context context) {
        return readDataModel(context);
    }

    @Override
    public DozeSettingsModel prepareData(Object jsonObject) {
        SemLog.d(TAG, "parseJson " + jsonObject.toString());
        DozeSettingsModel securityModel = new DozeSettingsModel();
        JSONObject securityJson = (JSONObject) jsonObject;

        try {
            // enabled is set true only when the backup has the usage key, marking that security
            // data was present. Without it, the model is returned as newly built.
            if (securityJson.has("permission_function_usage")) {
                securityModel.enabled = true;
                securityModel.notificationEnabled = securityJson.getBoolean("permission_function_usage");
                // The two scan-agreement keys are read as ints into checkInterval and
                // retryThreshold, matching what buildJson writes from those fields.
                securityModel.checkInterval = securityJson.getInt("permission_function_install_auto_scan_agreed");
                securityModel.retryThreshold = securityJson.getInt("permission_function_background_auto_scan_agreed");

            } else {
                Log.e(TAG, "No backup parse Security, so we can not parse");
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseJson failed: " + e);
        }
        return securityModel;
    }

    public boolean restoreSecurity(Context context, DozeSettingsModel model) {
        Log.i(TAG, "restoreDbFromDataModel");
        // true is returned on every path.
        restoreSecurityState(context, model);
        return true;
    }

    public Object buildJson(DozeSettingsModel model) {
        SemLog.d(TAG, "writeToJSon");
        JSONObject securityJson = new JSONObject();

        try {
            // The enabled flag is not written; prepareData rebuilds it from the presence of
            // permission_function_usage.
            securityJson.put("permission_function_usage", model.notificationEnabled);
            securityJson.put("permission_function_install_auto_scan_agreed", model.checkInterval);
            securityJson.put("permission_function_background_auto_scan_agreed", model.retryThreshold);
        } catch (JSONException e) {
            Log.e(TAG, "writeToJSon failed" + e);
        }
        return securityJson;
    }
}
