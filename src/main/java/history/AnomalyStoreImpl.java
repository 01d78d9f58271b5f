package history;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.history.data.AppIssueHistoryData;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.context.SecurityPrefs;
import app.util5.AppLabelCache;
import app.highcpu.contract.SmProvider;

/**
 * AnomalyStore on the AppIssueHistory table of the app's provider.
 */
@SuppressLint("Range")
public class AnomalyStoreImpl implements AnomalyStore {
    private static final String TAG = "DC.AnomalyStoreImpl";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    // An integration runs from reload() until its result is written by deleteAnomalies().
    private static final AtomicBoolean scanning = new AtomicBoolean(false);

    private final Context context;
    private final ContentResolver resolver;
    private final Uri uri = SmProvider.AppIssueHistoryColumns.appIssueHistoryUri;

    public AnomalyStoreImpl(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /** Removes records stamped after the given time (left behind when the clock went back). */
    @Override
    public void trimOlderThan(long timestamp) {
        delete("detect_time>?", new String[]{String.valueOf(timestamp)});
    }

    @Override
    public void clearAll() {
        delete(null, null);
    }

    @Override
    public void reload() {
        scanning.set(true);
    }

    @Override
    public LiveData<ArrayList<AppIssueHistoryData>> getAnomalies(int days) {
        return new MutableLiveData<>(query("detect_time>=?", new String[]{String.valueOf(since(days))}));
    }

    @Override
    public ArrayList<AppIssueHistoryData> getAllAnomalies() {
        return query(null, null);
    }

    @Override
    public long getLastScanTime() {
        ArrayList<AppIssueHistoryData> all = query(null, null);
        return all.isEmpty() ? 0L : all.get(0).getDetectTime();
    }

    @Override
    public LiveData<ArrayList<AppIssueHistoryData>> getIssueHistory(AppIssueHistoryData data, int days) {
        return new MutableLiveData<>(query("package_name=? AND uid=? AND detect_time>=?",
                new String[]{data.getPackageName(), String.valueOf(data.getUid()), String.valueOf(since(days))}));
    }

    /** Writes the integrated records into the history and ends the running integration. */
    @Override
    public void deleteAnomalies(ArrayList<AppIssueHistoryData> apps) {
        try {
            long latest = SecurityPrefs.getInstance(context).getLatestIntegTime();
            for (AppIssueHistoryData data : apps) {
                ContentValues values = new ContentValues();
                values.put("package_name", data.getPackageName());
                values.put("uid", data.getUid());
                values.put("detect_time", data.getDetectTime());
                values.put("anomaly_type", data.getAnomalyType());
                values.put("action_type", data.getActionType());
                values.put("auto_restriction", data.mAutoRestriction);
                values.put("reddot_enabled", data.getRedDot());
                resolver.insert(uri, values);
                latest = Math.max(latest, data.getDetectTime());
            }
            SecurityPrefs.getInstance(context).setLatestIntegTime(latest);
        } catch (Exception e) {
            Log.e(TAG, "insert failed", e);
        } finally {
            scanning.set(false);
        }
    }

    @Override
    public boolean isScanning() {
        return scanning.get();
    }

    /** Clears the red dot of one record. */
    @Override
    public void dismissAnomaly(int id) {
        ContentValues values = new ContentValues();
        values.put("reddot_enabled", 0);
        update(values, "_id=?", new String[]{String.valueOf(id)});
    }

    /** Marks the app's records as restricted. */
    @Override
    public void restrictApp(Context context, PkgUid pkg) {
        ContentValues values = new ContentValues();
        values.put("auto_restriction", 1);
        update(values, "package_name=? AND uid=?", new String[]{pkg.getPackageName(), String.valueOf(pkg.getUid())});
    }

    private static long since(int days) {
        return System.currentTimeMillis() - days * DAY_MILLIS;
    }

    private ArrayList<AppIssueHistoryData> query(String selection, String[] args) {
        ArrayList<AppIssueHistoryData> result = new ArrayList<>();
        try (Cursor c = resolver.query(uri, null, selection, args, "detect_time DESC")) {
            while (c != null && c.moveToNext()) {
                AppIssueHistoryData data = new AppIssueHistoryData(c.getString(c.getColumnIndex("package_name")),
                        c.getInt(c.getColumnIndex("uid")), c.getInt(c.getColumnIndex("anomaly_type")),
                        c.getString(c.getColumnIndex("action_type")), c.getLong(c.getColumnIndex("detect_time")),
                        c.getInt(c.getColumnIndex("auto_restriction")), c.getInt(c.getColumnIndex("reddot_enabled")));
                // The lists show and sort the records by their app's label.
                data.setLabel(AppLabelCache.getInstance().getAppLabel(data.getPackageName(), data.getUid()));
                result.add(data);
            }
        } catch (Exception e) {
            Log.e(TAG, "query failed", e);
        }
        return result;
    }

    private void delete(String selection, String[] args) {
        try {
            resolver.delete(uri, selection, args);
        } catch (Exception e) {
            Log.e(TAG, "delete failed", e);
        }
    }

    private void update(ContentValues values, String selection, String[] args) {
        try {
            resolver.update(uri, values, selection, args);
        } catch (Exception e) {
            Log.e(TAG, "update failed", e);
        }
    }
}
