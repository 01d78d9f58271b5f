/*
 * Persists which apps the user left unselected as rows under the RamNotCleanApps content URI, and
 * caches that set in memory. Each row holds package name, uid, combined key and last_choose_type:
 * 0 for apps in the given set and 1 for the rest. loadUnselectApps reads back the rows with 0.
 * recordUnselectApps picks a full rewrite on the first call, tracked by a SecurityPrefs flag, and
 * an update afterwards; both run on TaskRunner, and each write sets needReload so the next load
 * re-queries.
 */
package app.background;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.context.SecurityPrefs;
import app.highcpu.contract.SmProvider;
import app.util5.TaskRunner;

public class EssentialAppRepository {
    /**
     * Starts true so the first load always queries the provider.
     */
    public boolean needReload;
    public HashSet unSelectApps;
    public Context context;
    /**
     * Process-wide instance; the synchronized getInstance makes concurrent first calls share one
     * object holding the application context.
     */
    public static EssentialAppRepository instance;

    public EssentialAppRepository(Context ctx) {
        this.needReload = true;
        this.context = ctx;
        unSelectApps = new HashSet<>();
    }

    public static synchronized EssentialAppRepository getInstance(Context ctx) {
        if (instance == null) {
            instance = new EssentialAppRepository(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Deletes every row, then bulk-inserts one row per app, so the table ends up holding exactly
     * the given list. Example: checkSet {A} and list [A, B] give rows A→0 and B→1.
     */
    private void writeEssentialRows(ArrayList appDataList, Set checkSet) {
        ContentValues values;
        context.getContentResolver().delete(SmProvider.RamNotCleanAppsColumns.ramNotCleanAppsUri, null, null);
        ArrayList contentValues = new ArrayList();

        for (AppData appData : (ArrayList<AppData>) appDataList) {
            PkgUid pkgUid = new PkgUid(appData.getPackageName(), appData.getUid());
            values = new ContentValues();
            values.put("package_name", pkgUid.getPackageName());
            values.put("uid", Integer.valueOf(pkgUid.getUid()));
            values.put("pkgname_uid", pkgUid.getKey());
            values.put("last_choose_type", Integer.valueOf(checkSet.contains(pkgUid) ? 0 : 1));

            contentValues.add(values);
        }

        int inserted = context.getContentResolver().bulkInsert(SmProvider.RamNotCleanAppsColumns.ramNotCleanAppsUri, ((ContentValues[]) contentValues.toArray(new ContentValues[contentValues.size()])));
        Log.i("EssentialAppRepo", "insert row:" + inserted);

        needReload = true;
    }

    /**
     * Sends all rows to the provider in a Bundle under "key_list" through the Bundle-taking update
     * overload. The ContentValues argument stays empty, so the provider decides how rows are
     * matched.
     */
    private void updateEssentialRows(ArrayList appDataList, Set checkSet) {
        long start = System.currentTimeMillis();
        ContentValues updateValues = new ContentValues();
        ArrayList contentValuesList = new ArrayList();
        ArrayList keyList = new ArrayList();
        for (AppData appData : (ArrayList<AppData>) appDataList) {
            PkgUid pkgUid = new PkgUid(appData.getPackageName(), appData.getUid());

            ContentValues values = new ContentValues();
            values.put("package_name", pkgUid.getPackageName());
            values.put("uid", Integer.valueOf(pkgUid.getUid()));
            values.put("pkgname_uid", pkgUid.getKey());
            values.put("last_choose_type", Integer.valueOf(checkSet.contains(pkgUid) ? 0 : 1));
            contentValuesList.add(values);
            keyList.add(pkgUid);
        }

        Bundle update = new Bundle();
        update.putParcelableArrayList("key_list", contentValuesList);

        int rowsUpdated = context.getContentResolver().update(
                SmProvider.RamNotCleanAppsColumns.ramNotCleanAppsUri, updateValues, update);
        needReload = true;
        Log.i("EssentialAppRepo", "updateDB: done: " + " row" + rowsUpdated + "    time：" + (System.currentTimeMillis() - start));

    }

    /**
     * Returns early on a null or empty list. The write is asynchronous, so the rows may not exist
     * when this returns; checkSet must be non-null for the log line.
     */
    public final void insertNewData(ArrayList appDataList, Set checkSet) {
        if (appDataList == null || appDataList.isEmpty()) {
            Log.i("EssentialAppRepo", "insertNewData: no data");
            return;
        }
        Log.i("EssentialAppRepo", "new insert dataSize:" + appDataList.size() + " uncheck size:" + checkSet.size());
        TaskRunner.getInstance().execute(()-> writeEssentialRows(appDataList, checkSet));


    }

    /**
     * Returns the cached set unless a write has set needReload or force is true. A failed query or
     * null cursor leaves an empty set and still clears needReload. Callers receive the cached set
     * itself.
     */
    public HashSet loadUnselectApps(boolean force) {
        if (needReload || force) {
            Log.i("EssentialAppRepo", "loadEssentialUnSelectApps: load new");
            HashSet whiteInDb;
            whiteInDb = new HashSet();
            String[] args = new String[]{"0"};
            try (Cursor c = context.getContentResolver().query(SmProvider.RamNotCleanAppsColumns.ramNotCleanAppsUri, null,
                    "last_choose_type=? ", args, null)) {
                if (c != null) {
                    while (c.moveToNext()) {
                        whiteInDb.add(new PkgUid(c.getString(c.getColumnIndex("package_name")), c.getInt(c.getColumnIndex("uid"))));
                    }
                }
            } catch (IllegalArgumentException | NullPointerException ex) {
                Log.e("EssentialAppRepo", ex.getMessage());
            }

            unSelectApps = whiteInDb;
            needReload = false;
        }
        SemLog.d("EssentialAppRepo", "loadEssentialUnSelectApps:" + unSelectApps.size());
        return unSelectApps;
    }


    public void recordUnselectApps(ArrayList appDataList, Set checkSet) {
        if(appDataList==null||appDataList.isEmpty()){
            Log.i("EssentialAppRepo","recordUnSelectApps: no data");
            return ;
        }
        Log.i("EssentialAppRepo", "setCheckStatus: unCheckList:" + checkSet.size() + "   dataSize:" + appDataList.size());

        // Takes the full-insert path while the flag is unset, then sets it so later calls take the
        // update path.
        if (!SecurityPrefs.getInstance(context).isRamHasWriteEssentialDb()) {
            insertNewData(appDataList, checkSet);
            SecurityPrefs.getInstance(context).setRamHasWriteEssentialDb(true);
        }else {
            recordCheckApps(appDataList, checkSet);
        }

    }

    /**
     * A null or empty list does nothing; otherwise the update runs on TaskRunner.
     */
    public final void recordCheckApps(ArrayList appDataList, Set checkSet) {
        Log.i("EssentialAppRepo", "recordCheckApps: update:");
        if (appDataList == null || appDataList.isEmpty()) {
            return;
        }
        TaskRunner.getInstance().execute(()->updateEssentialRows(appDataList, checkSet));

    }
}
