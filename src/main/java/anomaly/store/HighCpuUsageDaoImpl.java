/*
 * Stores and reads high-CPU process records through a content provider URI, carrying each row in
 * an AppData object whose general fields are reused: pid in importance, CPU use in score, action
 * type in label, record time in size and notified time in last-used. getAnomalyList reads every
 * row, highest CPU first; getAnomalyType counts the rows for one process name; getAnomalyUri
 * writes an event log entry, then inserts one row; reset deletes rows stamped at least a day ago.
 */
package anomaly.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.highcpu.contract.SmProvider;
import app.logging4.SaLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method opens its own query, insert or delete against the same URI, so no state is kept
 * between calls beyond the resolver.
 */
public class HighCpuUsageDaoImpl implements AppAnomalyStore {
    public final ContentResolver mContentResolver;
    public final Context mContext;

    public HighCpuUsageDaoImpl(Context context) {
        this.mContext = context;
        this.mContentResolver = context.getContentResolver();
    }

    @Override
    public List getAnomalyList() {
        ArrayList appList = new ArrayList();
        try {
            // The sort puts the heaviest process first; try-with-resources closes the cursor even
            // when a read inside the loop throws.
            try (Cursor cursor = this.mContentResolver.query(SmProvider.HighCpuProcessColumns.highCpuProcessUri, null, null, null, "cpu_consumption DESC")) {
                // A null or empty cursor leaves the list empty rather than failing.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Column indexes are looked up again on every row; a missing column gives
                        // index -1, the read fails and the catch below returns the rows gathered
                        // so far.
                        int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                        int pid = cursor.getInt(cursor.getColumnIndex("pid"));
                        String process_name = cursor.getString(cursor.getColumnIndex("process_name"));
                        double cpu_consumption = cursor.getDouble(cursor.getColumnIndex("cpu_consumption"));
                        String action_type = cursor.getString(cursor.getColumnIndex("action_type"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        long notified_time = cursor.getLong(cursor.getColumnIndex("notified_time"));
                        AppData data = new AppData(process_name, uid);
                        data.setImportance(pid);
                        data.setScore(cpu_consumption);
                        // The stored action type gets a "cpu_" prefix, so a row with action
                        // "restrict" reads back as label "cpu_restrict".
                        data.setLabel("cpu_" + action_type);
                        data.setSize(time);
                        data.setLastUsed(notified_time);
                        appList.add(data);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers get a partial or empty list, never
            // an exception.
            SemLog.e("HighCPUUsageDaoImpl", "Exception", e);
        }
        return appList;
    }

    // Number of stored records for the given process
    @Override
    public int getAnomalyType(AppData appData) {
        int cnt = 0;
        // A null AppData or package name returns 0 without querying.
        if (appData != null && appData.getPackageName() != null) {
            String selection = "process_name=?";
            String[] selectionArgs = {appData.getPackageName()};
            try {
                Cursor cursor = this.mContentResolver.query(SmProvider.HighCpuProcessColumns.highCpuProcessUri, null, selection, selectionArgs, null);
                if (cursor != null) {
                    // Closes the cursor if counting throws, adding any close failure as
                    // suppressed, then rethrows.
                    try {
                        cnt = cursor.getCount();
                    } catch (Throwable th) {
                        try {
                            cursor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                SemLog.e("HighCPUUsageDaoImpl", "IllegalArgumentException, error", e);
            }
        }
        return cnt;
    }

    @Override
    public Uri getAnomalyUri(AppData appData) {
        if (appData != null && appData.getPackageName() != null) {
            // The event detail is the package name joined to the label, so "com.example.app" with
            // label "cpu_x" gives "com.example.app_cpu_x".
            SaLogger.insertEventLog(this.mContext.getString(R.string.screen_HighCPUNotification), this.mContext.getString(R.string.event_HighCPUTrigger), appData.getPackageName().concat("_" + appData.getLabel()));
            ContentValues values = new ContentValues();
            values.put("uid", Integer.valueOf(appData.getUid()));
            values.put("pid", Integer.valueOf(appData.getImportance()));
            values.put("process_name", appData.getPackageName());
            values.put("cpu_consumption", Double.valueOf(appData.getScore2()));
            values.put("action_type", appData.getLabel());
            values.put("time", Long.valueOf(appData.getSize()));
            values.put("notified_time", Long.valueOf(appData.getLastUsed()));
            try {
                // Returns the URI the provider gives for the new row.
                return this.mContentResolver.insert(SmProvider.HighCpuProcessColumns.highCpuProcessUri, values);
            } catch (IllegalArgumentException e) {
                SemLog.e("HighCPUUsageDaoImpl", "IllegalArgumentException - fail to insert to DB", e);
                return null;
            } catch (SQLiteFullException e) {
                SemLog.e("HighCPUUsageDaoImpl", "SQLiteFullException - fail to insert to DB", e);
                return null;
            }
        }
        return null;
    }

    // Deletes records older than one day
    @Override
    public void reset() {
        // 86400000 ms is 24 × 60 × 60 × 1000; because the test is "<=", a row exactly one day old
        // is also removed.
        long expiredTime = System.currentTimeMillis() - 86400000;
        String selection = "time <=?";
        String[] selectionArgs = {String.valueOf(expiredTime)};
        // The deleted row count is ignored, and a failing delete is not caught here.
        this.mContentResolver.delete(SmProvider.HighCpuProcessColumns.highCpuProcessUri, selection, selectionArgs);
    }
}
