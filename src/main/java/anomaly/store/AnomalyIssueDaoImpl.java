/*
 * Reads and writes anomaly rows through the SmProvider anomaly table URI with a ContentResolver;
 * each row has package_name, uid, type, time, day and reminder_flag columns. Rows with a nonzero
 * day form the detected set. getDetectedAnomalies builds AnomalyAppData from them and prunes
 * through isStaleAnomaly as it goes, setting day to 0 or deleting rows, so these reads can change
 * the table. getAnomaliesByType and getAnomaliesByFeature filter that detected set, and
 * getAnomaliesLiveData wraps the by-type result. Rows reset to day 0 are what
 * loadDetectedAnomaliesNamed returns, and reminder_flag and time drive the reminder and
 * recent-notification queries.
 */
package anomaly.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;

import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util5.PkgUtils;

import app.util6.SepGlobalCompat;

import anomaly.AnomalyType;
import anomaly.AnomalyUtils;

import app.highcpu.contract.SmProvider;

import app.battery.AppRestrictionManager;

public class AnomalyIssueDaoImpl implements AnomalyDao {

    /**
     * Loads the filtered list on the calling thread and then posts it. postValue hands the value
     * to the main thread later, so observers see it only after this returns. Nothing here posts
     * again, so the LiveData holds a single snapshot.
     */
    @Override
    public LiveData getAnomaliesLiveData(Context context, int category) {
        MutableLiveData liveData = new MediatorLiveData();
        ArrayList<AnomalyAppData> preList = getAnomaliesByType(context, category);
        SemLog.i("AnomalyIssueDaoImpl", "preList size = " + preList.size());
        liveData.postValue(preList);
        return liveData;
    }

    @Override
    public ArrayList getDetectedAnomalies(Context context) {
        int day;
        long size;
        String displayName;
        String anomalyTypeName;
        anomalyTypeName = "AnomalyIssueDaoImpl";
        ArrayList<AnomalyAppData> list = new ArrayList();
        // Selects rows whose day column is not 0, which leaves out rows that resetAnomalyDay has
        // set to 0.
        String selection = "day!=?";
        day = 0;
        String[] selectionArgs = new String[]{String.valueOf(day)};
        try {
            Cursor cursor = context.getContentResolver().query(SmProvider.AnomalyTableColumns.anomalyTableUri, null, selection, selectionArgs, null);
            try {
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        while (!cursor.isClosed() && cursor.moveToNext()) {
                            String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                            int uniqueId = cursor.getInt(cursor.getColumnIndex("uid"));
                            int anomalyType = cursor.getInt(cursor.getColumnIndex("type"));
                            size = cursor.getLong(cursor.getColumnIndex("time"));
                            AnomalyAppData entity = new AnomalyAppData(packageName);
                            entity.setAnomalyType(anomalyType);
                            // The uid column is carried in category2 and the time column in size.
                            // insertAnomaly reads them back from those same fields, and
                            // resetAnomalyDay and deleteAnomaly match on category2, so the mapping
                            // has to stay symmetric.
                            entity.setCategory2(uniqueId);
                            entity.setSize(size);
                            // The label comes from the shared AppLabelCache, keyed by package and
                            // uid.
                            displayName = AppLabelCache.getInstance().getAppLabel(packageName, uniqueId);
                            entity.setDisplayName(displayName);
                            SemLog.i(anomalyTypeName, "entity = " + entity.toString());
                            // isStaleAnomaly may update or delete this very row while the cursor
                            // is still open; a stale row is dropped from the result either way.
                            if (!isStaleAnomaly(context, entity)) {
                                list.add(entity);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Closes the cursor before rethrowing, so a failure in the middle of the loop
                // doesn't leak it, and attaches any close failure as suppressed. Exceptions then
                // reach the outer catch, while Errors propagate to the caller.
                try {
                    cursor.close();
                } catch (Throwable e1) {
                    e.addSuppressed(e1);
                }
                throw e;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any Exception from the query, including one rethrown above, ends here: the method
            // logs it and returns the rows gathered so far instead of failing.
            SemLog.e(anomalyTypeName, "error in loadDetectedData e = " + e.toString());
        }
        return list;
    }

    @Override
    public ArrayList getAnomaliesByFeature(Context context, String feature) {
        // Filters a copy of the detected list, so it carries the same side effects: stale rows are
        // reset or deleted while the list is built.
        ArrayList<AnomalyAppData> allDetectedList = new ArrayList(getDetectedAnomalies(context));
        ArrayList<AnomalyAppData> filteredList = new ArrayList();
        Iterator iterator = allDetectedList.iterator();

        while(iterator.hasNext()) {
            AnomalyAppData data = (AnomalyAppData)iterator.next();
            // Keeps entries whose type code maps, through AnomalyType.fromCode, to a key equal to
            // feature; the match is exact and case-sensitive.
            if (AnomalyType.fromCode(data.getAnomalyType()).getKey().equals(feature)) {
                filteredList.add(data);
            }
        }

        return filteredList;
    }

    @Override
    public void insertAnomaly(Context context, AnomalyAppData item, int day) {
        ContentResolver resolver = context.getContentResolver();
        // The columns mirror what getDetectedAnomalies reads back: uid from category2, time from
        // size, and the caller's day, which decides whether the row counts as detected (nonzero)
        // or not.
        ContentValues values = new ContentValues();
        values.put("package_name", item.getPackageName());
        values.put("uid", item.getCategory2());
        values.put("type", item.getAnomalyType());
        values.put("time", item.getSize());
        values.put("day", day);

        // Only IllegalArgumentException and SQLiteFullException are caught and logged, in which
        // case the row is simply not stored. Any other runtime exception reaches the caller.
        try {
            resolver.insert(SmProvider.AnomalyTableColumns.anomalyTableUri, values);
            Log.d("AnomalyIssueDaoImpl", "insertAnomaly insert : " + item.getPackageName() + " uid : " + item.getCategory2());
        } catch (IllegalArgumentException ex) {
            SemLog.d("AnomalyIssueDaoImpl", "IllegalArgumentException - fail to insertAnomaly");
        } catch (SQLiteFullException ex) {
            SemLog.d("AnomalyIssueDaoImpl", "SQLiteFullException - fail to insertAnomaly");
        }

    }

    @Override
    public void resetAnomalyDay(Context context, AnomalyAppData entity) {
        int unique_id;
        // A null entity is a no-op.
        if (entity == null) {
            return;
        }

        String packageName = entity.getPackageName();
        unique_id = entity.getCategory2();
        // Matches on package and uid only, so every row for that app is updated, whatever its
        // type.
        String selection = "package_name=? AND uid=?";
        String[] selectionArgs = new String[]{packageName, String.valueOf(unique_id)};
        ContentValues values = new ContentValues();
        // Setting day to 0 moves these rows out of getDetectedAnomalies and into
        // loadDetectedAnomaliesNamed. There is no exception handling, so provider failures reach
        // the caller.
        values.put("day", 0);
        context.getContentResolver().update(SmProvider.AnomalyTableColumns.anomalyTableUri, values, selection, selectionArgs);
        Log.d("AnomalyIssueDaoImpl", "updateAnomaly : " + packageName + " uniqueId : " + unique_id);
    }

    /**
     * Removes every row for the entity's package and uid, whatever its type, and ignores a null
     * entity.
     */
    public void deleteAnomaly(Context context, AnomalyAppData entity) {
        if (entity == null) {
            return;
        }

        String packageName = entity.getPackageName();
        int unique_id = entity.getCategory2();
        String selection = "package_name=? AND uid=?";
        String[] selectionArgs = new String[]{packageName, String.valueOf(unique_id)};
        context.getContentResolver().delete(SmProvider.AnomalyTableColumns.anomalyTableUri, selection, selectionArgs);
        Log.d("AnomalyIssueDaoImpl", "deleteAnomaly : " + packageName + " uid : " + unique_id);
    }

    /**
     * Stores the flag as 1 or 0 in reminder_flag on every row for the entity's package and uid;
     * getDoNotRemindAnomalies selects the rows where it is 0. A null entity is ignored.
     */
    public void setReminderFlag(Context context, AnomalyAppData entity, boolean flag) {
        int unique_id;
        if (entity == null) {
            return;
        }

        String packageName = entity.getPackageName();
        unique_id = entity.getCategory2();
        String selection = "package_name=? AND uid=?";
        String[] selectionArgs = new String[]{packageName, String.valueOf(unique_id)};
        ContentValues values = new ContentValues();
        values.put("reminder_flag", flag ? 1 : 0);
        context.getContentResolver().update(SmProvider.AnomalyTableColumns.anomalyTableUri, values, selection, selectionArgs);
        Log.d("AnomalyIssueDaoImpl", "updateAnomalyReminderFlag : " + packageName + " uniqueId : " + unique_id);
    }

    @Override
    public ArrayList getDoNotRemindAnomalies(Context context) {
        int uniqueId;
        String packageName;
        String anomalyTypeName = "AnomalyIssueDaoImpl";
        ArrayList<AnomalyAppData> list = new ArrayList();
        // Selects rows whose reminder_flag is 0. The argument is built from the local named day,
        // which here is only the constant 0.
        String selection = "reminder_flag=?";
        int day = 0;
        String[] selectionArgs = new String[]{String.valueOf(day)};
        try {
            Cursor cursor = context.getContentResolver().query(SmProvider.AnomalyTableColumns.anomalyTableUri, null, selection, selectionArgs, null);
            try {
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        while (!cursor.isClosed() && cursor.moveToNext()) {
                            packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                            uniqueId = cursor.getInt(cursor.getColumnIndex("uid"));
                            AnomalyAppData entity = new AnomalyAppData(packageName);
                            entity.setCategory2(uniqueId);
                            // Keeps the raw uid in category2 and puts the value
                            // SepGlobalCompat.getUserIdOf derives from it in uid. Unlike
                            // getDetectedAnomalies, this sets no label and runs no staleness
                            // check, so rows come back untouched.
                            entity.setUid(SepGlobalCompat.getUserIdOf(uniqueId));
                            SemLog.i(anomalyTypeName, "entity = " + entity.toString());
                            list.add(entity);
                        }
                    }
                }
            } catch (Throwable ex) {
                // Uses the same close-then-rethrow handling as getDetectedAnomalies; the outer
                // catch logs and returns what was read.
                try {
                    cursor.close();
                } catch (Throwable ex1) {
                    ex.addSuppressed(ex1);
                }
                throw ex;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.e(anomalyTypeName, "error in getDoNotRemindAnomalyList e = " + e.toString());
        }

        return list;
    }

    @Override
    public ArrayList getRecentlyNotifiedAnomalies(Context context, int day) {
        int anomalyTypeColumnNum;
        int packageNameColumnNum;
        int uniqueIdColumnNum;
        String packageName;
        int uniqueId;
        int anomalyType;
        // Prunes first: rows older than day days are deleted before the query, so this call also
        // shrinks the table.
        this.deleteAnomaliesBefore(context, System.currentTimeMillis(), day);
        ContentResolver resolver = context.getContentResolver();
        // Milliseconds per day. The (long) cast keeps the product from overflowing int: day = 25
        // gives 2,160,000,000, which is past Integer.MAX_VALUE. With day = 3 the cutoff is now
        // minus 259,200,000 ms.
        long daysInLong = 86400000L;
        String selection = "time >?";
        // The cutoff uses a fresh currentTimeMillis, slightly later than the one passed to the
        // delete. A row dated between the two cutoffs therefore survives the delete but is not
        // returned.
        String[] selectionArgs = new String[]{String.valueOf(System.currentTimeMillis() - (long) day * daysInLong)};
        ArrayList<AnomalyAppData> notifiedAppDataList = new ArrayList();

        try {
            Cursor cursor = resolver.query(SmProvider.AnomalyTableColumns.anomalyTableUri, null, selection, selectionArgs, null);

            try {
                // moveToFirst returns false on an empty result, so the do-while body never runs
                // and the list stays empty.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        packageNameColumnNum = cursor.getColumnIndex("package_name");
                        uniqueIdColumnNum = cursor.getColumnIndex("uid");
                        anomalyTypeColumnNum = cursor.getColumnIndex("type");
                        packageName = cursor.getString(packageNameColumnNum);
                        uniqueId = cursor.getInt(uniqueIdColumnNum);
                        anomalyType = cursor.getInt(anomalyTypeColumnNum);
                        AnomalyAppData item = new AnomalyAppData(packageName);
                        // The type column goes into restrictType here, not into anomalyType as in
                        // the other readers, so callers must read it from there.
                        item.setRestrictType(anomalyType);
                        item.setCategory2(uniqueId);
                        notifiedAppDataList.add(item);
                        SemLog.d("AnomalyIssueDaoImpl", "RecentlyNotifiedAppList  packagename : " + packageName + " unique id : " + uniqueId);
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                try {
                    cursor.close();
                } catch (Throwable e1) {
                    e.addSuppressed(e1);
                }
                throw e;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.d("AnomalyIssueDaoImpl", "getRecentlyNotifiedAppList's query fails. e : " + e);
        }

        return notifiedAppDataList;
    }

    /**
     * Deletes rows whose time is before currentTime minus day days; with day = 0 that is every row
     * stamped before currentTime. Only IllegalArgumentException and SQLiteFullException are caught
     * and logged.
     */
    public final void deleteAnomaliesBefore(Context context, long currentTime, int day) {
        long daysInLong = 86400000L;
        String selection = "time<?";
        String[] selectionArgs = new String[]{String.valueOf(currentTime - (long) day * daysInLong)};

        try {
            context.getContentResolver().delete(SmProvider.AnomalyTableColumns.anomalyTableUri, selection, selectionArgs);
            Log.d("AnomalyIssueDaoImpl", "deleteAnomalyPastSpecificDay");
        } catch (IllegalArgumentException ex) {
            SemLog.d("AnomalyIssueDaoImpl", "IllegalArgumentException - fail to deleteListPowerConsumingPackagesHistory");
        } catch (SQLiteFullException ex) {
            SemLog.d("AnomalyIssueDaoImpl", "SQLiteFullException - fail to deleteListPowerConsumingPackagesHistory");
        }

    }

    // Restricted apps are reset, apps that can no longer be restricted or resolved are removed.
    public final boolean isStaleAnomaly(Context context, AnomalyAppData item) {
        // category2 holds the uid column.
        int uniqueId = item.getCategory2();
        String packageName = item.getPackageName();
        // Restriction is checked first, so a restricted app keeps its row with day 0 instead of
        // being deleted by the later checks.
        if (AnomalyUtils.checkRestricted(context, packageName, uniqueId)) {
            this.resetAnomalyDay(context, item);
            return true;
        }

        // The first argument is always the fixed value 0.
        if (!AppRestrictionManager.getInstance().canRestrictApp(0, packageName, uniqueId)) {
            this.deleteAnomaly(context, item);
            return true;
        }

        // Last, rows whose app info can no longer be found through its PkgUid are removed. A true
        // result from any branch makes getDetectedAnomalies skip the entry.
        if (!AppManagerUtils.isAppInfoAvailable(context, item.toPkgUid())) {
            this.deleteAnomaly(context, item);
            return true;
        }

        return false;
    }

    /**
     * Keeps detected entries whose type code AnomalyType.categoryOf maps to category; a category
     * with no match gives an empty list. Stale rows are pruned along the way, as in
     * getDetectedAnomalies.
     */
    public ArrayList getAnomaliesByType(Context context, int category) {
        ArrayList<AnomalyAppData> allDetectedList = new ArrayList(getDetectedAnomalies(context));
        ArrayList<AnomalyAppData> filteredList = new ArrayList();
        Iterator iterator = allDetectedList.iterator();

        while(iterator.hasNext()) {
            AnomalyAppData data = (AnomalyAppData)iterator.next();
            if (AnomalyType.categoryOf(data.getAnomalyType()) == category) {
                filteredList.add(data);
            }
        }

        return filteredList;
    }

    public ArrayList loadDetectedAnomaliesNamed(Context context) {
        int day;
        String displayName;

        String anomalyTypeName = "AnomalyIssueDaoImpl";
        ArrayList<AnomalyAppData> list = new ArrayList();
        // The reverse of getDetectedAnomalies: only rows whose day is 0, such as those reset
        // because the app is now restricted. No staleness check is made here.
        String selection = "day=?";
        day = 0;
        String[] selectionArgs = new String[]{String.valueOf(day)};
        try {
            Cursor cursor = context.getContentResolver().query(SmProvider.AnomalyTableColumns.anomalyTableUri, null, selection, selectionArgs, null);
            try {
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        // One PkgUtils serves the whole cursor, and it is built only when a cursor
                        // is open.
                        PkgUtils pkgUtils = new PkgUtils(context);

                        while (!cursor.isClosed() && cursor.moveToNext()) {
                            String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                            int uniqueId = cursor.getInt(cursor.getColumnIndex("uid"));
                            int anomalyType = cursor.getInt(cursor.getColumnIndex("type"));
                            long size = cursor.getLong(cursor.getColumnIndex("time"));
                            // The label lookup uses the package with the user id derived from the
                            // uid column, not the raw uid.
                            PkgUid pkgUid = new PkgUid(packageName, SepGlobalCompat.getUserIdOf(uniqueId));
                            AnomalyAppData entity = new AnomalyAppData(packageName);
                            entity.setAnomalyType(anomalyType);
                            entity.setCategory2(uniqueId);
                            entity.setSize(size);
                            displayName = pkgUtils.getLabel(pkgUid);
                            // Falls back to the package name when no label is found, so no entry
                            // in the result has a null displayName.
                            if (displayName == null) {
                                displayName = packageName;
                            }

                            entity.setDisplayName(displayName);
                            SemLog.i(anomalyTypeName, "entity = " + entity.toString());
                            list.add(entity);
                        }
                    }
                }
            } catch (Throwable e) {
                // Uses the same close-then-rethrow pattern; the outer catch logs and returns the
                // rows read so far.
                try {
                    cursor.close();
                } catch (Throwable e1) {
                    e.addSuppressed(e1);
                }
                throw e;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.e(anomalyTypeName, "error in loadDetectedData e = " + e.toString());
        }
        return list;
    }

}
