/*
 * Keeps a content-provider table of incompatible app versions in step with a remote service and
 * with apps detected on the device. fetchIncompatibleAppInfo sends a signed GET request, and a
 * background task hands the Base64 JSON payload to initAppErrorInfoDb. That method replaces the
 * server rows for the current SDK level, inserts the new rows in batches and saves the first
 * prompts it sees to preferences. The time of a successful update is stored and later checked by
 * isDbRecentlyUpdated. addIncompatibleAppInfo adds versions detected locally, queryAppErrorData
 * reads rows back, and migrateIncompatibleAppsInfo copies rows from an older table; package names
 * are always stored Base64-encoded, so every lookup encodes the name the same way.
 */
package dortabex;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.sm.iafd.data.AppErrorData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.resources.IafdCore;
import app.resources.IafdResourceIds;
import app.resources.ResExcludeIds;

import data.contract.AlreToContract;

import incompat.util.IncompatibleAppUtils;

import app.context.AppContextHolder;
import app.util5.TaskRunner;
import logging.EventLogger;
import prefs.IncompatibleAppPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncompatibleAppDbManager {
    private static final String TAG = "Dc.IncompatibleAppDbManager";
    /**
     * Rows are sent to bulkInsert in groups of this size; for example, 250 parsed entries go out
     * as 100, 100 and a final 50.
     */
    private static final int DB_INSERT_BATCH_SIZE = 100;
    // one week
    private static final long UPDATE_INTEVAL_MS = 604800000L;

    /**
     * Used for the content resolver, the app version lookup, the package name and the broadcast;
     * other calls go through AppContextHolder instead.
     */
    public Context context;

    public IncompatibleAppDbManager(Context context) {
        this.context = context;
    }

    /**
     * Decodes a Base64 JSON array and rebuilds this SDK level's server rows from it. It returns
     * false on an empty array and on JSON, null-pointer or out-of-memory errors. Other exceptions,
     * such as SQLException, reach the caller. The deletes run before any insert, so an error
     * inside the loop leaves the table partly filled.
     */
    public final boolean initAppErrorInfoDb(String appErrorInfoEncoded) {
        try {
            String jsonString = new String(Base64.decode(appErrorInfoEncoded, Base64.DEFAULT));
            // The full decoded payload is logged only when IafdCore.isEnabled() is true.
            if (IafdCore.isEnabled()) {
                Log.i(TAG, "jsonString " + jsonString);
            }
            JSONArray jsonArray = new JSONArray(jsonString);
            // An empty array returns before the deletes, so the existing rows stay.
            if (jsonArray.length() == 0) {
                Log.e(TAG, "no app error json can be inited");
                return false;
            }

            ContentResolver cr = context.getContentResolver();
            ArrayList<ContentValues> valuesArray = new ArrayList<>();
            // The same Uri serves both deletes and every bulkInsert. The first delete removes only
            // rows with fromServer=1 at the current SDK level, so rows added locally survive. The
            // second removes every row two levels back; for example, on SDK 34 it clears rows with
            // sdk_int 32 and keeps those with 33.
            Uri bulkUri = AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri.buildUpon().build();

            // clean theIncompatibleTable before insert
            cr.delete(bulkUri, "fromServer=? AND sdk_int=?",
                    new String[]{"1", String.valueOf(IafdCore.getSdkVersion())});

            // two round outdated
            cr.delete(bulkUri, "sdk_int=?",
                    new String[]{String.valueOf(IafdCore.getSdkVersion() - 2)});

            // Each of these ends up with the first entry's value, because getStringValue never
            // returns null; an absent key gives an empty string.
            String promptCN = null;
            String promptEN = null;
            String promptKO = null;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                ContentValues values = new ContentValues();
                // Encoded the same way as in queryAppErrorData, updateIncompatibleInfoDbIfNeed and
                // isInExceptList, so equality lookups on packageName match.
                values.put("packageName", new String(Base64.encode(getStringValue(object, "packageName").getBytes(), Base64.DEFAULT)));
                values.put("appVersion", getStringValue(object, "appVersion"));
                values.put("swVersion", getStringValue(object, "swVersion"));
                // Missing numeric keys fall back to 0 here and for fixVersionCode, and to -1 for
                // the store flag below.
                values.put("versionCode", getLongValue(object, "versionCode"));
                values.put("promptCN", getStringValue(object, "promptCN"));
                values.put("promptEN", getStringValue(object, "promptEN"));
                values.put("promptKO", getStringValue(object, "promptKO"));
                values.put("fixVersionCode", getLongValue(object, "fixVersionCode"));
                // Each row is stamped with the running SDK level, which the two deletes above use
                // as their key.
                values.put("sdk_int", IafdCore.getSdkVersion());
                values.put("galaxyStore", getIntValue(object, "galaxyStore"));
                valuesArray.add(values);

                // A full batch is flushed and the list cleared, so memory stays bounded by the
                // batch size.
                if (valuesArray.size() == DB_INSERT_BATCH_SIZE) {
                    ContentValues[] cvArrays = new ContentValues[valuesArray.size()];
                    valuesArray.toArray(cvArrays);
                    cr.bulkInsert(bulkUri, cvArrays);
                    valuesArray.clear();
                }

                if (promptCN == null) {
                    promptCN = getStringValue(object, "promptCN");
                }
                if (promptEN == null) {
                    promptEN = getStringValue(object, "promptEN");
                }
                if (promptKO == null) {
                    promptKO = getStringValue(object, "promptKO");
                }
                Log.d(TAG, values.toString());
            }

            // Flushes the last partial batch; skipped when the count was an exact multiple of 100.
            if (!valuesArray.isEmpty()) {
                ContentValues[] cvArrays = new ContentValues[valuesArray.size()];
                valuesArray.toArray(cvArrays);
                cr.bulkInsert(bulkUri, cvArrays);
                valuesArray.clear();
            }

            // Prompts are written only after every insert has succeeded, so an error earlier keeps
            // the previous prompts in preferences.
            IncompatibleAppPrefs iafdPrefs = new IncompatibleAppPrefs();
            if (promptCN != null) {
                iafdPrefs.setPromptCN(promptCN);
            }
            if (promptEN != null) {
                iafdPrefs.setPromptEN(promptEN);
            }
            if (promptKO != null) {
                iafdPrefs.setPromptKO(promptKO);
            }
        } catch (JSONException | NullPointerException | OutOfMemoryError e) {
            Log.e(TAG, "initAppErrorInfoDb ", e);
            return false;
        }

        return true;
    }

    /**
     * Returns an empty string when the key is absent or its value cannot be read, and logs the
     * error instead of throwing.
     */
    public final String getStringValue(JSONObject object, String key) {
        String value = "";
        try {
            value = object.getString(key);
        } catch (JSONException e) {
            Log.e(TAG, "getString", e);
        }
        return value;
    }

    /**
     * Returns 0 when the key is absent or its value is not numeric.
     */
    public final long getLongValue(JSONObject object, String key) {
        long value = 0;
        try {
            value = object.getLong(key);
        } catch (JSONException e) {
            Log.e(TAG, "getLong", e);
        }
        return value;
    }

    /**
     * Returns -1 when the key is absent or its value is not numeric, so a missing flag differs
     * from 0; the int is widened to long.
     */
    public final long getIntValue(JSONObject object, String key) {
        long value = -1;
        try {
            value = object.getInt(key);
        } catch (JSONException e) {
            Log.e(TAG, "getInt", e);
        }
        return value;
    }

    /**
     * Folds every row for the package into one result: the highest versionCode, and the highest
     * fixVersionCode among rows whose store flag is 1, which is stored through setLastCleanTime.
     * It returns null when there are no rows, when the cursor is null, or on any exception.
     */
    public AppErrorData queryAppErrorData(String packageName) {
        String appErrorInfoEncodedPrefix = new String(Base64.encode(packageName.getBytes(), Base64.DEFAULT));
        String[] currProj = {appErrorInfoEncodedPrefix};
        AppErrorData result = new AppErrorData();
        try (Cursor cursor = context.getContentResolver().query(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, null, "packageName=?", currProj, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                // The isClosed check ends the loop if the cursor is closed while it is being read.
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    long versionCode = cursor.getLong(cursor.getColumnIndex("versionCode"));
                    if (versionCode > result.getVersionCode()) {
                        result.setVersionCode(versionCode);
                    }

                    long fixVersionCode = cursor.getLong(cursor.getColumnIndex("fixVersionCode"));
                    int galaxyStore = cursor.getInt(cursor.getColumnIndex("galaxyStore"));
                    // Rows added locally and migrated rows carry -1 for this flag, so only server
                    // rows with flag 1 can set a fixed version.
                    if (galaxyStore == 1 && fixVersionCode > result.getLastCleanTime()) {
                        Log.i(TAG, packageName + "----good app version is: " + fixVersionCode);
                        result.setLastCleanTime(fixVersionCode);
                    }
                }
                return result;
            } else {
                Log.i(TAG, packageName + "IncompatibleTable is not data");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Empty or excluded names are dropped on the calling thread; the check and insert run on a
     * TaskRunner thread, off the caller.
     */
    public void addIncompatibleAppInfo(String packageName, long versionCode, String versionName) {
        if (isInExceptList(packageName)) {
            return;
        }

        TaskRunner.getInstance().execute(() -> updateIncompatibleInfoDbIfNeed(packageName, versionCode, versionName));
    }

    /**
     * Inserts a row only when no row with the same encoded name and versionCode exists, whatever
     * its source or SDK level. A null cursor takes the else branch, so nothing is inserted. Every
     * exception is logged and swallowed.
     */
    private void updateIncompatibleInfoDbIfNeed(String packageName, long versionCode, String versionName) {
        // check need to update DB or not
        try (Cursor cursor = context.getContentResolver().query(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, new String[]{"_id"}, "packageName=? AND versionCode=?", new String[]{new String(Base64.encode(packageName.getBytes(), Base64.DEFAULT)), String.valueOf(versionCode)}, null)) {
            if ((cursor != null) && (cursor.getCount() == 0)) {
                Log.i(TAG, " package " + packageName + " versionCode " + versionCode + "versionName " + versionName + " detected as incompatible app. will be source of incompatible app check");
                // Prompts come from the preferences saved by initAppErrorInfoDb.
                IncompatibleAppPrefs iafdPrefs = new IncompatibleAppPrefs();
                ContentValues values = new ContentValues();
                values.put("packageName", new String(Base64.encode(packageName.getBytes(), Base64.DEFAULT)));
                values.put("versionCode", versionCode);
                values.put("appVersion", versionName);
                // fromServer 0 keeps this row out of the server-row delete in initAppErrorInfoDb;
                // it goes only when its SDK level falls two behind.
                values.put("fromServer", 0);
                values.put("promptCN", iafdPrefs.getPromptCN());
                values.put("promptEN", iafdPrefs.getPromptEN());
                values.put("promptKO", iafdPrefs.getPromptKO());
                values.put("fixVersionCode", -1);
                values.put("galaxyStore", -1);
                values.put("sdk_int", IafdCore.getSdkVersion());
                context.getContentResolver().insert(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, values);
                // Logs an analytics event whose value joins name, versionCode and versionName with
                // commas, for example "pkg,42,1.0".
                EventLogger.logEvent(AppContextHolder.getAppContext(),
                        AppContextHolder.getAppContext().getString(IafdResourceIds.screenID_IAFD_Dialog),
                        AppContextHolder.getAppContext().getString(IafdResourceIds.event_detectedAsIncompatibleApps),
                        packageName + "," + versionCode + "," + versionName);
            } else {
                Log.i(TAG, "updateIncompatibleIfoDbIfNeed no needed");
            }
        } catch (Exception e) {
            Log.e(TAG, "updateIncompatibleIfoDbIfNeed ", e);
        }
    }

    /**
     * Null or empty names count as excluded. The exclusion resource holds Base64-encoded names, so
     * the package is encoded the same way before the contains check; the array is read again on
     * each call.
     */
    public final boolean isInExceptList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return true;
        }
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, AppContextHolder.getAppContext().getResources().getStringArray(ResExcludeIds.exclude_local_incompatible_db_list));
        if (list.contains(new String(Base64.encode(packageName.getBytes(), Base64.DEFAULT)))) {
            Log.i(TAG, "in exceptList, skip add incompatibleInfoDb");
            return true;
        }
        return false;
    }

    /**
     * Copies every row of the older incompatibleAppsUri table into the current table in batches of
     * 100, setting fixVersionCode and the store flag to -1. It then deletes all of the old rows. A
     * null cursor returns at once, and any exception is logged.
     */
    public void migrateIncompatibleAppsInfo() {
        String[] projection = new String[]{
                "packageName",
                "appVersion",
                "versionCode",
                "fromServer",
                "swVersion",
                "promptCN",
                "promptEN",
                "promptKO"
        };

        try (Cursor cursor = context.getContentResolver().query(AlreToContract.incompatibleAppsUri,
                projection,
                null,
                null,
                null)) {
            if (cursor == null) {
                return;
            }

            ArrayList<ContentValues> valuesArray = new ArrayList<>();
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // Indices follow the projection order above; packageName is copied as stored,
                // already encoded.
                values.put("packageName", cursor.getString(0));
                values.put("appVersion", cursor.getString(1));
                values.put("versionCode", cursor.getLong(2));
                values.put("fromServer", cursor.getInt(3));
                values.put("swVersion", cursor.getString(4));
                values.put("promptCN", cursor.getString(5));
                values.put("promptEN", cursor.getString(6));
                values.put("promptKO", cursor.getString(7));
                values.put("fixVersionCode", -1);
                values.put("galaxyStore", -1);
                valuesArray.add(values);

                if (valuesArray.size() == DB_INSERT_BATCH_SIZE) {
                    ContentValues[] cvArrays = new ContentValues[valuesArray.size()];
                    valuesArray.toArray(cvArrays);
                    context.getContentResolver().bulkInsert(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, cvArrays);
                    valuesArray.clear();
                }
            }
            if (valuesArray.size() > 0) {
                ContentValues[] cvArrays = new ContentValues[valuesArray.size()];
                valuesArray.toArray(cvArrays);
                context.getContentResolver().bulkInsert(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, cvArrays);
                valuesArray.clear();
            }
            // Runs only after every batch has been inserted; if an insert throws, control jumps to
            // the catch and the old rows remain.
            context.getContentResolver().delete(AlreToContract.incompatibleAppsUri, null, null);
        } catch (Exception e) {
            Log.e(TAG, "migrateIncompatibleAppsInfo ", e);
        }
    }

    /**
     * Queues the delete request on a TaskRunner thread. The call itself is enqueued, so its result
     * arrives on OkHttp's callback thread and is only logged.
     */
    public void disableIncompatibleAppCheckAsync() {
        TaskRunner.getInstance().execute(this::disableIncompatibleAppCheck);
    }

    private void disableIncompatibleAppCheck() {
        long timestamp = new Date().getTime();
        // IafdCore.isEnabled() selects the first endpoint when true and the second otherwise.
        String url = IafdCore.isEnabled() ? "https://stg.server.example/iafd/api/user/delete"
                : "https://server.example/iafd/api/user/delete";
        // The signature hashes the client name, model, SDK level and timestamp, and the same
        // timestamp is sent in x-iafd-timestamp, so both must use one value.
        Request request = new Request
                .Builder()
                .url(url).addHeader("x-model-id", Build.MODEL)
                .addHeader("x-client-name", "alreto")
                .addHeader("x-client-version", IncompatibleAppUtils.getAppVersionName(context))
                .addHeader("x-system-version", String.valueOf(IafdCore.getSdkVersion()))
                .addHeader("x-iafd-sw-version", IncompatibleAppUtils.getFirmwareVersion())
                .addHeader("x-iafd-signature", IncompatibleAppUtils.buildHashKey("alreto", Build.MODEL, String.valueOf(IafdCore.getSdkVersion()), timestamp))
                .addHeader("x-iafd-timestamp", String.valueOf(timestamp))
                .addHeader("Content-Type", "application/json")
                .addHeader("x-iafd-guid", new IncompatibleAppPrefs().getGuid())
                .header("Content-Type", "application/json")
                .build();
        if (IafdCore.isEnabled()) {
            Log.i(TAG, request.toString());
            Log.i(TAG, "heads\n" + request.headers().toString());
        }
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure " + call.toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only logs respCode and respMessage; a missing body, bad JSON or a missing key is
                // caught and logged.
                String respBodyStr;
                try {
                    respBodyStr = response.body().string();
                    JSONObject respJson = new JSONObject(respBodyStr);
                    Log.i(TAG, "disable respCode " + respJson.getString("respCode"));
                    Log.i(TAG, "disable respMessage " + respJson.getString("respMessage"));
                } catch (Exception e) {
                    Log.e(TAG, "disableIncompatibleAppCheck ", e);
                }
            }
        });
    }

    /**
     * True when the last successful update lies within the past week; an update 3 days ago gives
     * true, and one 8 days ago gives false.
     */
    public boolean isDbRecentlyUpdated() {
        IncompatibleAppPrefs iafdPrefs = new IncompatibleAppPrefs();
        Date currDate = new Date();
        if (iafdPrefs.getLastUpdateTime() > (currDate.getTime() - UPDATE_INTEVAL_MS)) {
            // currDate is reused to print the stored update time in the log.
            currDate.setTime(iafdPrefs.getLastUpdateTime());
            Log.i(TAG, "db was update success " + currDate + "will update ");
            return true;
        }
        Log.i(TAG, "db was update fail " + currDate);
        return false;
    }

    public final boolean isUpdateEnabled() {
        return new IncompatibleAppPrefs().isUpdateEnabled();
    }

    /**
     * Does nothing when updates are disabled in preferences. Otherwise it sends a signed GET, and
     * the response is handed to a TaskRunner task so parsing and database writes leave OkHttp's
     * callback thread.
     */
    public void fetchIncompatibleAppInfo() {
        if (!isUpdateEnabled()) {
            return;
        }

        long timestamp = new Date().getTime();
        String encodedUrl = IafdCore.isEnabled() ? "aHR0cHM6Ly91aWYtc3RnLnNyY2dzcmUuY29tL2lhZmQvYXBpL3Byb21wdA=="
                : "aHR0cHM6Ly91aWYuc3JjZ3NyZS5jb20vaWFmZC9hcGkvcHJvbXB0";
        // The endpoint string is decoded at run time with the URL-safe Base64 alphabet.
        String url = new String(Base64.decode(encodedUrl.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE));
        Request request = new Request
                .Builder()
                .url(url).addHeader("x-model-id", Build.MODEL)
                .addHeader("x-client-name", "alreto")
                .addHeader("x-client-version", IncompatibleAppUtils.getAppVersionName(context))
                .addHeader("x-system-version", String.valueOf(IafdCore.getSdkVersion()))
                .addHeader("x-iafd-sw-version", IncompatibleAppUtils.getFirmwareVersion())
                .addHeader("x-iafd-signature", IncompatibleAppUtils.buildHashKey("alreto", Build.MODEL, String.valueOf(IafdCore.getSdkVersion()), timestamp))
                .addHeader("x-iafd-timestamp", String.valueOf(timestamp)).get().build();
        if (IafdCore.isEnabled()) {
            Log.i(TAG, request.toString());
            Log.i(TAG, "heads\n" + request.headers());
        }

        OkHttpClient httpClient = new OkHttpClient();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure " + call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                TaskRunner.getInstance().execute(() -> handleResponse(response));
            }

            // Parses the envelope and passes respData to initAppErrorInfoDb. The update time is
            // recorded only on success, so isDbRecentlyUpdated stays false after a failed update.
            // A missing respCode, respMessage or respData throws JSONException, which skips the
            // notification and notifyChange.
            private void handleResponse(Response response) {
                String respBodyStr;
                try {
                    respBodyStr = response.body().string();
                    JSONObject respJson = new JSONObject(respBodyStr);
                    Log.i(TAG, "respCode " + respJson.getString("respCode"));
                    Log.i(TAG, "respMessage " + respJson.getString("respMessage"));
                    String promptEncodedJson = respJson.getString("respData");
                    boolean updateSuccess = !TextUtils.isEmpty(promptEncodedJson) && initAppErrorInfoDb(promptEncodedJson);
                    // set update time  once upgrade success
                    if (updateSuccess) {
                        IncompatibleAppPrefs iafdPrefs = new IncompatibleAppPrefs();
                        iafdPrefs.setLastUpdateTime(new Date().getTime());
                    } else {
                        Log.i(TAG, "update fail will try one day later refer to ");
                    }

                    // After the SDK level changes, this broadcasts an intent limited to this
                    // package to show the notification, then stores the new level; it runs whether
                    // or not the update succeeded.
                    if (IafdCore.isSdkOutdated()) {
                        Intent notificationIntent = new Intent("com.samsung.android.sm.ACTION_SHOW_INCOMPATIBLE_APPS_CHECK_NOTI");
                        notificationIntent.setPackage(context.getPackageName());
                        notificationIntent.putExtra("key_after_fota_upgrade", true);
                        context.sendBroadcast(notificationIntent);
                        new IncompatibleAppPrefs().setLastSdkVersion(IafdCore.getSdkVersion());
                    }
                    // Observers of the info table are notified even when no rows changed.
                    context.getContentResolver().notifyChange(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, null);
                } catch (IOException | SQLException | NumberFormatException | JSONException e) {
                    Log.e(TAG, "pareResponse ", e);
                }
            }
        });
    }
}
