/*
 * Rebuilds the DefaultAllowedList table from resource arrays and releases restrictions on apps in
 * the default list. initAllowList loads the default allow set and queries the FAS provider for
 * apps with mode 1 and the second listed reason. It asks AppRestrictionManager to restrict the
 * matches in mode 2 with reason 11. It then wipes the table and refills it: default entries get
 * type 0 and auto-run-block entries get type 1. Finally it notifies content observers and sends a
 * broadcast on a new thread.
 */
package app.defaults;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArraySet;
import android.util.Log;

import anomaly.ListChangeReason;
import app.battery.AppRestrictionManager;
import app.battery.FasProviderHolder;
import app.highcpu.contract.SmProvider;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Collections;

public class DefaultAllowList {
    /**
     * Content observers of the default-allowed URI are notified first, then a
     * MARS_REQUEST_PKG_INFO broadcast goes out with MARS_EXTRA set to "update".
     */
    public static void notifyAllowListChanged(Context context) {
        context.getContentResolver().notifyChange(SmProvider.DefaultAllowedListColumns.defaultAllowedListUri, null);

        Intent intent = new Intent("MARS_REQUEST_PKG_INFO");
        intent.putExtra("MARS_EXTRA", "update");
        context.sendBroadcast(intent);
    }

    public final ArraySet loadDefaultAllowSet(Context context) {
        // Duplicate names in the resource array collapse to one entry in the set.
        String[] default_allowed_list = context.getResources().getStringArray(R.array.default_allowed_list);
        ArraySet defaultAllowSet = new ArraySet();

        Collections.addAll(defaultAllowSet, default_allowed_list);

        return defaultAllowSet;
    }

    public final ArrayList loadDetectedApps(Context mContext) {
        ArrayList appList = new ArrayList();
        // Both arguments are bound as strings, so mode is matched against "1".
        String[] selectionArgs = new String[]{String.valueOf(1), ListChangeReason.reasons[1]};
        String[] projection = new String[]{"package_name", "uid"};
        String selection = "mode=? AND reason=?";

        try {
            // try-with-resources closes the cursor even when a row read throws.
            try (Cursor cursor = mContext.getContentResolver().query(FasProviderHolder.getProvider().getContentUri(), projection, selection, selectionArgs, null)) {
                if (cursor != null && !cursor.isClosed()) {
                    while (!cursor.isClosed() && cursor.moveToNext()) {
                        AppData data = new AppData();
                        String pkgName = cursor.getString(0);
                        int uid = cursor.getInt(1);
                        data.setPackageName(pkgName);
                        // The uid from column 1 is stored through setCategory2.
                        data.setCategory2(uid);
                        appList.add(data);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing provider, is only logged, and the rows read before
            // it are still returned. A null cursor gives an empty list.
            Log.e("Dc.DefaultAllowList", "error in loadDetectedData e = ", e);
        }

        return appList;
    }

    public final void insertAllowSet(SQLiteDatabase database, ArraySet allowList, int allowMode) {
        // One ContentValues is reused and cleared on each pass, so no column carries over from the
        // previous package.
        ContentValues insertValues = new ContentValues();
        for (String pkg : (ArraySet<String>) allowList) {
            insertValues.clear();
            insertValues.put("package_name", pkg);
            insertValues.put("type", allowMode);

            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a failed row
            // only shows up in the log.
            long rowId = database.insert("DefaultAllowedList", null, insertValues);

            Log.i("Dc.DefaultAllowList", "Adding " + pkg + "type : " + allowMode + ". insert result " + rowId);
        }
    }

    public final ArrayList filterByAllowSet(ArrayList list, ArraySet allowSet) {
        ArrayList filteredList = new ArrayList();
        // The order of the input list is kept. For example, detected [a, b, c] with allow set {b,
        // x} gives [b].
        for (AppData data : (ArrayList<AppData>) list) {
            if (allowSet.contains(data.getPackageName())) {
                filteredList.add(data);
            }
        }
        return filteredList;
    }

    public final void notifyAllowListChangedAsync(Context context) {
        // Each call starts a fresh thread, so the caller, which may be holding the database, does
        // not wait for observers or the broadcast.
        new Thread(() -> notifyAllowListChanged(context)).start();
    }

    public final void requestFreezeOff(ArrayList list) {
        // With no matches, AppRestrictionManager is not called at all.
        if (list.isEmpty()) {
            return;
        }
        AppRestrictionManager.getInstance().restrictApps(2, list, ListChangeReason.reasons[11]);
    }

    public void initAllowList(Context context, SQLiteDatabase database) {
        ArraySet allowSet = loadDefaultAllowSet(context);
        ArrayList detectedList = loadDetectedApps(context);

        Log.i("Dc.DefaultAllowList", "default allowed list size : " + allowSet.size());

        // Only detected apps that also appear in the default allow list are released.
        ArrayList needFasOffList = filterByAllowSet(detectedList, allowSet);
        Log.i("Dc.DefaultAllowList", "needFasOffList size " + needFasOffList.size());

        // The release is requested before the table is rebuilt, using the detected list rather
        // than table contents.
        requestFreezeOff(needFasOffList);

        // Deleting all rows first means the table holds only the current resource entries after
        // the two inserts.
        database.delete("DefaultAllowedList", null, null);

        String[] autoRunAllowListFromBlock = context.getResources().getStringArray(R.array.allowed_list_from_auto_run_block);
        ArraySet autoRunAllowSetFromBlock = new ArraySet();

        Collections.addAll(autoRunAllowSetFromBlock, autoRunAllowListFromBlock);

        // Type 0 marks default allowed packages and type 1 marks packages from the auto-run-block
        // array.
        insertAllowSet(database, allowSet, 0);
        insertAllowSet(database, autoRunAllowSetFromBlock, 1);

        notifyAllowListChangedAsync(context);
    }
}
