/*
 * Loads the auto-launch history by querying the app-start summary content URI and turning each row
 * into an AutoLaunchRecord. Each record carries a package, label, relative day text,
 * restriction-time text and block date. Rows are read in cursor order and appended to a fresh
 * AutoLaunchHistory. The history is marked loaded only after every row has been read.
 */
package app.autorun.data;

import android.content.Context;
import android.database.Cursor;

import app.autorun.model.AutoLaunchHistory;
import app.autorun.model.AutoLaunchRecord;
import app.highcpu.contract.AppStartProvider;
import app.util5.AppLabelCache;
import app.util5.TimeUtils;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

public class AutoLaunchDaoImpl {

    /**
     * Returns a history in every case. If the query returns null or a closed cursor, the history
     * stays empty and unloaded. If an exception is thrown mid-loop, it keeps the rows added so far
     * but markLoaded is skipped.
     */
    public AutoLaunchHistory loadHistory(final Context context) {
        SemLog.secD("AutoLaunchListDaoImpl", "loadData");

        AutoLaunchHistory history = new AutoLaunchHistory();
        try {
            Cursor cursor = context.getContentResolver().query(
                    AppStartProvider.AppStartColumns.summaryListUri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (!cursor.isClosed()) {
                        history.clear();
                        while (cursor.moveToNext()) {
                            String packageName = cursor.getString(
                                    cursor.getColumnIndex("calleepackage"));
                            String label = AppLabelCache.getInstance().getAppLabel(packageName, 0);
                            // Rows are skipped when the cached label equals the package name. A
                            // null label is kept.
                            if (label == null || !label.equals(packageName)) {
                                long startTime = cursor.getLong(
                                        cursor.getColumnIndex("requestTime"));
                                int blockCount = cursor.getInt(
                                        cursor.getColumnIndex("block_count"));
                                boolean autoLaunchAppState = (cursor.getInt(
                                        cursor.getColumnIndex("isblocked")) == 1);
                                String autoLaunchBlockTime = cursor.getString(
                                        cursor.getColumnIndex("block_date"));
                                String dateRelative = TimeUtils.formatRelativeDay(context, startTime);
                                String activityLabel = TimeUtils.formatRestrictionTime(context,
                                        autoLaunchAppState, blockCount, startTime);
                                AutoLaunchRecord record = new AutoLaunchRecord(
                                        new PkgUid(packageName, 0),
                                        label, dateRelative, activityLabel, autoLaunchBlockTime);
                                history.add(record);
                            }
                        }

                        // Reached only after the loop finishes without an exception.
                        history.markLoaded();
                    }
                } finally {
                    // The finally block closes the cursor even when reading a row throws.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            SemLog.secE("AutoLaunchListDaoImpl", "Failed to loadData from history. " + e);
        }

        return history;
    }

}
