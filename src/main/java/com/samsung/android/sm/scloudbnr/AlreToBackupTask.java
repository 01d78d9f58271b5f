/*
 * Connects a cloud backup and restore flow to a set of feature handlers. prepare builds the
 * handler list and a name-to-handler map, and getHeader records a timestamp. getData writes each
 * handler's model into one JSON object keyed by feature name. setData and writeRestoreJson send
 * each key of a restored object back to the handler with that name. The list, map and timestamp
 * are shared instance state, so restore methods find handlers only after prepare or getData has
 * built them.
 */
package com.samsung.android.sm.scloudbnr;

import backup.BackupHandler;
import backup.BackupHandlerRegistry;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.download.DownloadDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppContextHolder;

import cloudbackup.BackupContent;
import cloudbackup.BackupData;
import cloudbackup.BackupHeader;

import backup3.RecordWriter;

public class AlreToBackupTask implements DownloadDataSource {
    private static final String TAG = AlreToBackupTask.class.getSimpleName();

    private final HashMap<String, BackupHandler> mModulesMap = new HashMap<String, BackupHandler>();
    private List<BackupHandler> mModules;
    /**
     * Set by getHeader and reused by getData so that header and data carry the same time; zero or
     * less means it has not been set yet.
     */
    private long mTimestamp = 0; // ms

    @Override
    public List<BackupData> getData(Context context, List<String> list) {
        Log.d(TAG, "getData " + list.toString());
        if (mTimestamp <= 0) {
            mTimestamp = System.currentTimeMillis();
        }
        List<BackupData> fileList = new ArrayList<BackupData>();
        JSONObject jsonObject = new JSONObject();
        // The list is rebuilt when it is null, as after the process was restarted between prepare
        // and getData.
        if (mModules == null) {
            Log.e(TAG, "mModules because of killed will try to build backup modules again");
            buildBackUpModules();
        }
        for (BackupHandler m : mModules) {
            try {
                // A JSONException from one handler drops only that feature's entry; the other
                // features are still added.
                jsonObject.put(m.getFeatureName(), m.writeToJson(m.createModel(context)));
            } catch (JSONException e) {
                Log.e(TAG, m.getFeatureName() + " writeToJSon error: " + e);
                e.printStackTrace();
            }
        }
        // Only the first name in list becomes the header key, so an empty list throws.
        fileList.add(new BackupData(new BackupHeader(list.get(0), mTimestamp),
                new BackupContent(jsonObject, null)));
        return fileList;
    }

    @Override
    public void finish(Context context, String s, Bundle bundle) {

    }

    @Override
    public Map<String, String> getDownloadPathMap(Context context, List<BackupData> list) {
        return null;
    }

    @Override
    public List<BackupHeader> getHeader(Context context, Bundle bundle) {
        List<BackupHeader> fileList = new ArrayList<BackupHeader>();
        mTimestamp = System.currentTimeMillis();
        fileList.add(new BackupHeader(AppContextHolder.getAppContext().getPackageName(), mTimestamp));
        Log.i(TAG, "getHeader " + fileList.size());
        return fileList;
    }

    @Override
    public Bundle prepare(Context context, String s) {
        Bundle o = new Bundle();
        buildBackUpModules();
        if (mModules != null && mModules.size() > 0) {
            // Result is 1 when at least one handler is registered, otherwise 0.
            o.putInt("result", 1);
        } else {
            o.putInt("result", 0);
        }
        Log.i(TAG, "prepare " + o.getInt("result"));
        return o;
    }

    @Override
    public boolean setData(Context context, List<BackupData> backupDataList) {
        boolean result = true;
        Log.d(TAG, "setData");
        // Only the first BackupData in the list is read.
        BackupData backupData = backupDataList.get(0);
        JSONObject data = backupData.getContent().getJson();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            BackupHandler module = mModulesMap.get(key);
            // Keys with no registered handler are skipped and leave result unchanged.
            if (module != null) {
                boolean code = false;
                try {
                    code = module.restore(context, module.parseJson(data.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // result stays true only if every matched handler restores successfully; a parse
                // error counts as failure because code remains false. For example, handlers
                // returning true and false give false.
                result &= code;
                if (!code) {
                    Log.i(TAG, key + " setData failed!");
                }
            }
        }
        Log.i(TAG, "setData result: " + result);
        return result;
    }

    private void buildBackUpModules() {
        Log.i(TAG, "build backup module");
        // The map is never cleared, so a rebuild overwrites entries by feature name; with
        // duplicate names the last handler wins.
        mModules = new BackupHandlerRegistry().getHandlers();
        for (BackupHandler m : mModules) {
            mModulesMap.put(m.getFeatureName(), m);
        }
    }

    public boolean writeRestoreJson(RecordWriter recordWriter, List<BackupData> backupDataList) {
        Log.d(TAG, "writeRestoreJson");
        boolean result = true;
        JSONObject data = backupDataList.get(0).getContent().getJson();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object restoreData =  data.get(key);
                BackupHandler module = mModulesMap.get(key);
                if (module != null) {
                    result &= module.loadFromJson(recordWriter, restoreData);
                } else {
                    // Unlike setData, a key with no handler makes the whole result false, while a
                    // JSONException leaves result unchanged.
                    result = false;
                }
            } catch (JSONException e) {
                Log.e(TAG, key + " writeRestoreJson error: " + e);
                e.printStackTrace();
            }
        }
        Log.i(TAG, "writeRestoreJson result: " + result);
        return result;
    }
}
