/*
 * Records metadata about the backup and its source device as a JSON object: format version, build
 * and SDK properties, app version code, a seconds timestamp, an auto-run flag and the country
 * code. On restore it writes those values as key/value rows through the SmProvider logging URI.
 * buildDataModel fills the model, and buildJson, reached through normalize, writes it under the
 * keys prepareData reads back. restore passes the parsed model to restoreBackupInfo, which changes
 * no device setting and only inserts logging rows.
 */
package app.backup.restore;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.util.SemLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.backup.BackupInfoDataModel;
import app.highcpu.contract.SmProvider;
import app.util5.LocaleUtils;

public class BackupInfoHandler implements BackupModule2 {
    public static final String TAG = BackupInfoHandler.class.getSimpleName();

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreBackupInfo(context, (BackupInfoDataModel) dataModel);
    }

    @Override
    public Object normalize(Object model) {
        return buildJson((BackupInfoDataModel) model);
    }

    @Override
    public BackupInfoDataModel buildDataModel(Context context) {
        BackupInfoDataModel bnrBackupInfoDataModel = new BackupInfoDataModel();
        bnrBackupInfoDataModel.version = BackupInfoDataModel.getBackupVersion();
        bnrBackupInfoDataModel.binaryVersion = SemSystemProperties.get("ro.build.version.incremental");
        bnrBackupInfoDataModel.sdkVersion = SemSystemProperties.get("ro.build.version.sdk");

        try {
            // Flag 0 asks the package manager for no extra data; only versionCode is used.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            bnrBackupInfoDataModel.appVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            SemLog.e(TAG, "buildDataModelFromDb fail : " + e.getMessage());
            // On lookup failure the model is returned early, so timeStamp, autoRun and countryCode
            // keep the model's initial values.
            return bnrBackupInfoDataModel;
        }

        bnrBackupInfoDataModel.timeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // auto_run is always written as the text "1" by this builder.
        bnrBackupInfoDataModel.autoRun = "1";
        bnrBackupInfoDataModel.countryCode = LocaleUtils.getCountryCode();
        SemLog.d(TAG, bnrBackupInfoDataModel.toString());
        return bnrBackupInfoDataModel;
    }

    @Override
    public String getModuleName() {
        return "BackupInfo";
    }

    @Override
    public BackupInfoDataModel prepareData(Object jsonObject) {
        SemLog.d(TAG, "parseJson " + jsonObject.toString());
        BackupInfoDataModel backupInfo = new BackupInfoDataModel();
        JSONObject backupInfoJson = (JSONObject) jsonObject;

        try {
            // Keys are read in this order, and the first missing or mistyped one throws and ends
            // the parse. For example, without country_code, the fields sdkVersion, timeStamp,
            // version and autoRun stay at the new model's initial values.
            backupInfo.appVersionCode = backupInfoJson.getString("appVersionCode");
            backupInfo.binaryVersion = backupInfoJson.getString("binaryVersion");
            backupInfo.countryCode = backupInfoJson.getString("country_code");
            backupInfo.sdkVersion = backupInfoJson.getString("sdkVersion");
            backupInfo.timeStamp = backupInfoJson.getString("timeStamp");
            backupInfo.version = backupInfoJson.getInt("backupXmlVersion");
            backupInfo.autoRun = backupInfoJson.getString("auto_run");
        } catch (JSONException e) {
            Log.e(TAG, "parseJson failed: " + e);
        }
        return backupInfo;
    }

    @Override
    public boolean writeToXml(RecordWriter recordWriter, Object jsonObject) {
        recordWriter.writeName(getModuleName());
        return recordWriter.writeJsonObject((JSONObject) jsonObject);
    }

    public boolean restoreBackupInfo(Context context, BackupInfoDataModel dataModel) {
        // Fields are logged one at a time in a fixed chain. version must be non-zero, then
        // binaryVersion, appVersionCode, sdkVersion, timeStamp and autoRun must each be non-null.
        // The first failing check returns false, but rows already inserted stay. For example, with
        // appVersionCode null, backupXmlVersion and binaryVersion are logged and false is
        // returned. countryCode is never logged.
        if (dataModel.version != 0) {
            // One ContentValues is reused; each put replaces the previous key and value.
            ContentValues contentValues = new ContentValues();

            contentValues.put("key", "backupXmlVersion");
            contentValues.put("value", dataModel.version);
            context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);

            if (dataModel.binaryVersion != null) {
                contentValues.put("key", "binaryVersion");
                contentValues.put("value", dataModel.binaryVersion);
                context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);

                if (dataModel.appVersionCode != null) {
                    contentValues.put("key", "appVersionCode");
                    contentValues.put("value", dataModel.appVersionCode);
                    context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);

                    if (dataModel.sdkVersion != null) {
                        contentValues.put("key", "sdkVersion");
                        contentValues.put("value", dataModel.sdkVersion);
                        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);

                        if (dataModel.timeStamp != null) {
                            contentValues.put("key", "timeStamp");
                            contentValues.put("value", dataModel.timeStamp);
                            context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);

                            if (dataModel.autoRun != null) {
                                contentValues.put("key", "auto_run");
                                contentValues.put("value", dataModel.autoRun);
                                context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    public JSONObject buildJson(BackupInfoDataModel model) {
        SemLog.d(TAG, "writeToJSon");
        JSONObject backupInfoJson = new JSONObject();
        try {
            // Android's JSONObject.put removes the mapping when the value is null, so any null
            // string field is absent from the output. prepareData then stops at the first such key
            // it reads.
            backupInfoJson.put("backupXmlVersion", model.version);
            backupInfoJson.put("binaryVersion", model.binaryVersion);
            backupInfoJson.put("sdkVersion", model.sdkVersion);
            backupInfoJson.put("appVersionCode", model.appVersionCode);
            backupInfoJson.put("timeStamp", model.timeStamp);
            backupInfoJson.put("country_code", model.countryCode);
            backupInfoJson.put("auto_run", model.autoRun);
        } catch (JSONException e) {
            Log.e(TAG, "writeToJSon failed" + e);
        }
        return backupInfoJson;
    }

}
