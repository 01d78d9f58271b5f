/*
 * Backup and restore transfer handler that serialises each registered BackupModule2 into one JSON
 * object keyed by module name. On restore, each key's value goes back to the module with that
 * name. prepare builds the module list and name map and reports result 1 when at least one module
 * exists. getHeader stamps a single AppEntry with the package name and a timestamp, which getData
 * reuses to pack all module JSON into one EntryWithData. getData and setData rebuild the modules
 * when mModules is null, but writeRestoreJson only reads mModulesMap, so a build must have
 * happened first.
 */
package com.samsung.android.sm.external.bnr.scloudbnr;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import transfer.provider.TransferHandler;

import app.backup.restore.BackupModule2;
import app.backup.restore.HandlerRegistry;
import app.backup.restore.RecordWriter;

import model.json.AppEntry;
import model.json.EntryWithData;
import model.json.JsonDataSet;

import app.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlreToBackupTask implements TransferHandler {

    private static final String TAG = "AlreToBackupTask";
    private List<BackupModule2> mModules;
    /**
     * Maps module name to module; if two modules share a name, the one added last wins.
     */
    private final HashMap<String, BackupModule2> mModulesMap = new HashMap<>();
    /**
     * Zero means no timestamp has been taken yet in this instance.
     */
    private long mTimestamp = 0L;

    private void buildBackUpModules() {

        Log.i(TAG, "build backup module");

        HandlerRegistry reg = new HandlerRegistry();
        mModules = reg.getHandlers();
        for (BackupModule2 handler : mModules) {
            // put overwrites, so rebuilding replaces existing entries with the new instances under
            // the same names.
            mModulesMap.put(handler.getModuleName(), handler);

        }
    }

    @Override
    public List<AppEntry> getHeader(Context context, Bundle bundle) {
        ArrayList<AppEntry> appEntries = new ArrayList<>();
        mTimestamp = System.currentTimeMillis();
        appEntries.add(new AppEntry(AppContextHolder.getAppContext().getPackageName(), mTimestamp));
        Log.i(TAG, "getHeader " + appEntries.size());

        return appEntries;
    }

    @Override
    public List<EntryWithData> getData(Context context, List<String> list) {
        Log.d(TAG, "getData " + list.toString());

        // Falls back to the current time when getHeader has not set a timestamp in this instance.
        if (mTimestamp <= 0) {
            mTimestamp = System.currentTimeMillis();
        }

        ArrayList<EntryWithData> das = new ArrayList<>();
        JSONObject json = new JSONObject();
        if (mModules == null) {
            Log.e(TAG, "mModules because of killed will try to build backup modules again");
            buildBackUpModules();
        }
        for (BackupModule2 mod : mModules) {
            try {
                // A module whose JSON conversion throws JSONException is logged and left out while
                // the others are still written; other exception types propagate.
                json.put(mod.getModuleName(), mod.normalize(mod.buildDataModel(context)));
            } catch (JSONException e) {
                Log.e(TAG, mod.getModuleName() + " writeToJSon error: " + e);
                e.printStackTrace();
            }
        }

        // Only the first requested name is used, so the list must be non-empty or get(0) throws.
        // All module data goes into that one entry.
        das.add(new EntryWithData(new AppEntry(list.get(0), mTimestamp)
                , new JsonDataSet(json, null)));

        return das;
    }

    @Override
    public Map<String, String> getDownloadPathMap(Context context, List<EntryWithData> list) {
        return null;
    }

    @Override
    public void finish(Context context, String action, Bundle params) {
    }

    @Override
    public Bundle prepare(Context context, String action) {
        // Build a Back up module list.
        Bundle bundle = new Bundle();
        buildBackUpModules();
        // A null or empty module list reports result 0.
        boolean result = mModules != null && mModules.size() > 0;
        if (result) {
            bundle.putInt("result", 1);
        } else {
            bundle.putInt("result", 0);
        }

        Log.i(TAG, "prepare " + bundle.getInt("result"));
        return bundle;
    }

    @Override
    public boolean setData(Context context, List<EntryWithData> list) {
        Log.d(TAG, "setData");
        if (mModules == null) {
            buildBackUpModules();
        }
        // Only the first entry's JSON is restored.
        JSONObject das = list.get(0).getData().getJson();
        Iterator<String> itr = das.keys();
        boolean result = true;
        while (itr.hasNext()) {
            String key = itr.next();
            BackupModule2 mod = mModulesMap.get(key);
            // Keys with no matching module are skipped and do not affect the result. A failed
            // restore or a JSONException makes the result false, but later keys are still
            // processed. For example, A succeeding, B failing and unknown C gives false.
            if (mod != null) {
                boolean ret = false;
                try {
                    ret = mod.restore(context, mod.prepareData(das.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result &= ret;
                if (!ret) {
                    Log.i(TAG, key + " setData failed!");
                }
            }
        }
        Log.i(TAG, "setData result: " + result);
        return result;
    }

    public boolean writeRestoreJson(RecordWriter rw, List<EntryWithData> list) {
        Log.d(TAG, "writeRestoreJson");
        JSONObject das = list.get(0).getData().getJson();
        Iterator<String> itr = das.keys();
        boolean result = true;
        while (itr.hasNext()) {
            String key = itr.next();
            try {
                Object obj = das.get(key);
                BackupModule2 mod = mModulesMap.get(key);
                // Here an unknown key does make the result false, while a JSONException only logs
                // and leaves the result unchanged.
                if (mod != null) {
                    result &= mod.writeToXml(rw, obj);
                } else {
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
