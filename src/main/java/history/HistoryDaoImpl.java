/*
 * Reads anomaly records from the anomaly content provider and turns those newer than a given time
 * into AppIssueHistoryData entries. getHistory queries five columns sorted by detect_time
 * descending and passes the cursor to readHistory. readHistory filters the rows, then calls
 * saveLastDetectTime, which stores the cursor's newest detect_time in SecurityPrefs.
 */
package history;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import anomaly.AnomalyUtils;
import app.context.SecurityPrefs;
import app.highcpu.contract.AnomalyProvider;

@SuppressLint("Range")
public class HistoryDaoImpl implements HistoryDao {
    public Context context;
    public ContentResolver resolver;

    public HistoryDaoImpl(@NonNull Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    @NonNull
    @Override
    public ArrayList<AppIssueHistoryData> getHistory(long latestTime) {
        // Try-with-resources closes the cursor. Any exception from the query or from reading is
        // logged and an empty list is returned, so callers never get null.
        try (Cursor cursor = resolver.query(AnomalyProvider.AnomalyListColumns.anomalyListUri, getProjection(), null, null,
                getSortOrder())) {
            return readHistory(cursor, latestTime);
        } catch (Exception e) {
            SemLog.e("DC.SdhmsHistoryDaoImpl", "error : " + e);
        }

        return new ArrayList<>();
    }

    public final synchronized ArrayList<AppIssueHistoryData> readHistory(Cursor cursor, long latestTime) {
        ArrayList<AppIssueHistoryData> result = new ArrayList<>();

        if (cursor == null || cursor.isClosed()) {
            return result;
        }

        // A row passes only with a non-empty package name, no skip verdict from AnomalyUtils and a
        // detect_time strictly after latestTime; rows whose action is "sleep" are then dropped.
        // Example: latestTime 100 with rows at 300, 200 and 50 keeps at most the first two.
        while (!cursor.isClosed() && cursor.moveToNext()) {
            long detectTime = cursor.getLong(cursor.getColumnIndex("detect_time"));
            int uid = cursor.getInt(cursor.getColumnIndex("uid"));
            String pkgName = cursor.getString(cursor.getColumnIndex("package_name"));
            int type = cursor.getInt(cursor.getColumnIndex("anomaly_type"));
            String action = cursor.getString(cursor.getColumnIndex("action_type"));

            if (!TextUtils.isEmpty(pkgName) && !AnomalyUtils.shouldSkipAnomaly(context, type, uid, pkgName) && latestTime < detectTime) {
                if ("sleep".equals(action)) {
                    SemLog.e("DC.SdhmsHistoryDaoImpl", "SdhmsHistoryDaoImpl, actionType sleep");
                    continue;
                }

                result.add(new AppIssueHistoryData(pkgName, uid, type, action, detectTime, 0, 0));
            }
        }

        // Runs after the loop and moves the cursor back to its first row, so the stored time is
        // the newest row's even if that row was filtered out; nothing is stored when the cursor
        // has no rows.
        saveLastDetectTime(cursor);
        return result;
    }

    @NonNull
    public final String[] getProjection() {
        return new String[]{
                "detect_time",
                "uid",
                "package_name",
                "anomaly_type",
                "action_type"
        };
    }

    @NonNull
    public final String getSortOrder() {
        return "detect_time" + " DESC";
    }

    // Rows are sorted newest first, so the first row holds the latest detect time.
    public final void saveLastDetectTime(Cursor cursor) {
        if (cursor.moveToFirst()) {
            long detectTime = cursor.getLong(cursor.getColumnIndex("detect_time"));
            SecurityPrefs.getInstance(context).setLatestIntegTime(detectTime);
        }
    }
}
