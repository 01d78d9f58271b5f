/*
 * Keeps two provider-backed tables: a rules table loaded from the bundled iafd_tb.json asset, and
 * per-app error records keyed by package name, uid and version code. startInitAsync runs doInit on
 * a new thread. doInit rebuilds the rules table when the stored version is older, then, if
 * IafdPrefs asks for it, copies legacy error rows forward and deletes the legacy tables. The other
 * methods query, insert and update error records and query rules for callers. All provider access
 * goes through the shared context field, which subclasses also use, and no method here
 * synchronizes.
 */
package fenlevex;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.util.SemLog;

import iafd.IafdPrefs;
import meldanor.IafdContract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IafdDbManager {
    /**
     * Used for every ContentResolver and asset lookup here and in subclasses; the constructor
     * assigns it.
     */
    public Context context;

    public IafdDbManager(Context context) {
        this.context = context;
    }

    /**
     * The version check and rules rebuild come before migration, and migration runs through the
     * overridable migrateThirdAppErrors, so a subclass override takes part. Only
     * NullPointerException is caught here; any other unchecked exception from prefs or the
     * provider leaves the thread's run method.
     */
    private void doInit() {
        try {
            Log.i("Dc.IafdDbManager", "iafd_libVersion = 2.0.8");
            IafdPrefs iafdPrefs = new IafdPrefs(this.context);
            int preVersion = iafdPrefs.getVersion();
            // The rules table is rebuilt only when the stored version is below
            // IafdContract.version. updateIafdDb logs parse errors and returns normally, so the
            // new version is saved even then.
            if (preVersion < IafdContract.version) {
                updateIafdDb();
                iafdPrefs.setVersion(IafdContract.version);
            }
            // migrateThirdAppErrors logs its own exceptions and returns normally, so the flag
            // below is set whether or not the copy succeeded.
            if (iafdPrefs.needsMigration()) {
                migrateThirdAppErrors();
                iafdPrefs.setMigrationPending(true);
                // The legacy tables are cleared once their rows have been copied.
                try {
                    // Both deletes share one try, so if the first throws, the second is skipped
                    // and the exception is only logged.
                    ContentResolver resolver = this.context.getContentResolver();
                    Uri.Builder builder = IafdContract.baseUri.buildUpon().appendPath("IAFD_TB");
                    resolver.delete(builder.build(), null, null);
                    this.context.getContentResolver().delete(IafdContract.baseUri.buildUpon().appendPath("ThirdAppError").build(), null, null);
                } catch (Exception e) {
                    Log.e("Dc.IafdDbManager", "doMigration has exception", e);
                }
            }
        } catch (NullPointerException e) {
            Log.e("Dc.IafdDbManager", "doInit", e);
        }
    }

    public void startInitAsync() {
        // Each call starts a new thread, so two calls can run doInit at the same time; the caller
        // returns at once.
        new Thread(() -> doInit()).start();
    }

    // Copies the legacy ThirdAppError rows into the current table in batches of 100.
    public void migrateThirdAppErrors() {
        // The projection order fixes the indexes read below, from 0 for package_name to 6 for
        // detect_time. Rows are read from the legacy baseUri/ThirdAppError path and written to
        // threatAppErrorUri.
        String[] projection = new String[]{"package_name", "version_name", "version_code", "type", "uid", "clean_data_count", "detect_time"};
        try {
            Cursor cursor = this.context.getContentResolver().query(IafdContract.baseUri.buildUpon().appendPath("ThirdAppError").build(), projection, null, null, null);
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                    return;
                }
                return;
            }
            try {
                List<ContentValues> bulkValues = new ArrayList<>();
                ContentResolver resolver = this.context.getContentResolver();
                while (cursor.moveToNext()) {
                    ContentValues value = new ContentValues();
                    value.put("package_name", cursor.getString(0));
                    value.put("version_name", cursor.getString(1));
                    value.put("version_code", Long.valueOf(cursor.getLong(2)));
                    value.put("type", Integer.valueOf(cursor.getInt(3)));
                    value.put("uid", Integer.valueOf(cursor.getInt(4)));
                    value.put("clean_data_count", Integer.valueOf(cursor.getInt(5)));
                    value.put("detect_time", Long.valueOf(cursor.getLong(6)));
                    bulkValues.add(value);
                    // Example: 250 legacy rows give two full inserts of 100 here and a final
                    // insert of 50 after the loop; 0 rows give no insert at all.
                    if (bulkValues.size() == 100) {
                        ContentValues[] bulkValue = new ContentValues[bulkValues.size()];
                        bulkValues.toArray(bulkValue);
                        resolver.bulkInsert(IafdContract.ThirdAppErrorColumns.threatAppErrorUri, bulkValue);
                        bulkValues.clear();
                    }
                }
                if (bulkValues.size() > 0) {
                    ContentValues[] lastBatch = new ContentValues[bulkValues.size()];
                    bulkValues.toArray(lastBatch);
                    resolver.bulkInsert(IafdContract.ThirdAppErrorColumns.threatAppErrorUri, lastBatch);
                    bulkValues.clear();
                }
                cursor.close();
            } catch (Throwable t) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
        } catch (Exception e) {
            Log.e("Dc.IafdDbManager", "donMigration ", e);
        }
    }

    public AppErrorData queryAppError(String pkgName, int uid, long versionCode) {
        // String.valueOf turns a null pkgName into the text "null", which is then matched as a
        // literal package name.
        String[] selectionArgs = {String.valueOf(pkgName), Integer.toString(uid), Long.toString(versionCode)};
        try {
            // With no projection, all columns come back, so the values below are read by name.
            // Sorting by _id descending makes the first row the one with the largest _id among
            // those matching all three keys.
            Cursor cursor = this.context.getContentResolver().query(IafdContract.ThirdAppErrorColumns.threatAppErrorUri, null, "package_name=? AND uid=? AND version_code=?", selectionArgs, "_id DESC ");
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                    return null;
                }
                return null;
            }
            try {
                Log.i("Dc.IafdDbManager", "count " + cursor.getCount());
                if (cursor.moveToNext()) {
                    // The last argument is the number of matching rows, not a column, so callers
                    // learn how many records share this key while getting the fields of the first
                    // one.
                    AppErrorData appErrorData = new AppErrorData(cursor.getString(cursor.getColumnIndex("package_name")), cursor.getInt(cursor.getColumnIndex("uid")), cursor.getLong(cursor.getColumnIndex("version_code")), cursor.getString(cursor.getColumnIndex("version_name")), cursor.getInt(cursor.getColumnIndex("type")), cursor.getLong(cursor.getColumnIndex("detect_time")), cursor.getInt(cursor.getColumnIndex("clean_data_count")), cursor.getCount());
                    cursor.close();
                    return appErrorData;
                }
                if (cursor != null) {
                    cursor.close();
                    return null;
                }
                return null;
            } catch (Throwable t) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
        } catch (Exception e) {
            SemLog.e("Dc.IafdDbManager", e.getMessage());
            return null;
        }
    }

    /**
     * Each call adds a new row; nothing here checks for an existing row with the same package, uid
     * and version code, so queryAppError later counts every such row and reads the one with the
     * largest _id.
     */
    public void insertAppError(AppErrorData appError) {
        Log.d("Dc.IafdDbManager", "insert " + appError);
        ContentValues values = new ContentValues();
        values.put("package_name", appError.getPackageName());
        values.put("uid", Integer.valueOf(appError.getUid()));
        values.put("version_code", Long.valueOf(appError.getVersionCode()));
        values.put("version_name", appError.getVersionName());
        values.put("type", Integer.valueOf(appError.getIssueType()));
        values.put("detect_time", Long.valueOf(appError.getDetectTime()));
        values.put("clean_data_count", Integer.valueOf(appError.getCleanDataCount()));
        this.context.getContentResolver().insert(IafdContract.ThirdAppErrorColumns.threatAppErrorUri, values);
    }

    // Reads a text asset with its lines joined by '\n'; returns "" when it cannot be read.
    public final String readAsset(String assetName) {
        StringBuilder readStrBuilder = new StringBuilder();
        InputStream stream = null;
        try {
            stream = this.context.getAssets().open(assetName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8.name()));
            try {
                // readLine strips line terminators and '\n' is added only between lines, so an
                // asset holding "a\nb\n" yields "a\nb" with no trailing newline.
                boolean first = true;
                while (true) {
                    String readOneLine = reader.readLine();
                    if (readOneLine == null) {
                        break;
                    }
                    if (first) {
                        first = false;
                    } else {
                        readStrBuilder.append('\n');
                    }
                    readStrBuilder.append(readOneLine);
                }
                String content = readStrBuilder.toString();
                reader.close();
                if (stream != null) {
                    stream.close();
                }
                return content;
            } catch (Throwable t) {
                try {
                    reader.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
        } catch (IOException e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            Log.e("Dc.IafdDbManager", "Error opening asset " + e);
            return "";
        } catch (Throwable t) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
            }
            throw t;
        }
    }

    /**
     * Returns the provider's cursor as is, possibly null; the caller owns it and must close it.
     */
    public Cursor queryIafdTable(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return this.context.getContentResolver().query(IafdContract.IafdTbColumns.iafdTbUri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * The parameters are ordered pkgName, versionCode, uid, unlike queryAppError's pkgName, uid,
     * versionCode, while selectionArgs follow the selection's uid-then-version order. Every
     * matching row is updated, which can be more than one because insertAppError does not
     * deduplicate.
     */
    public void updateCleanCount(String pkgName, long versionCode, int uid, int cleanCount) {
        ContentValues values = new ContentValues();
        Log.i("Dc.IafdDbManager", "update ");
        values.put("clean_data_count", Integer.valueOf(cleanCount));
        String[] selectionArgs = {String.valueOf(pkgName), Integer.toString(uid), Long.toString(versionCode)};
        this.context.getContentResolver().update(IafdContract.ThirdAppErrorColumns.threatAppErrorUri, values, "package_name=? AND uid=? AND version_code=?", selectionArgs);
    }

    // Replaces the IAFD table with the rules from the bundled iafd_tb.json asset.
    public final void updateIafdDb() {
        Log.i("Dc.IafdDbManager", "updateIafdDb");
        // The whole document and its appError array are parsed before the delete, so an empty or
        // malformed asset leaves the existing rules untouched.
        String iafdString = readAsset("iafd_tb.json");
        try {
            JSONObject iafdJsonObject = new JSONObject(iafdString);
            JSONArray iafdJsonArray = iafdJsonObject.getJSONArray("appError");
            List<ContentValues> bulkValues = new ArrayList<>();
            ContentResolver contentResolver = this.context.getContentResolver();
            contentResolver.delete(IafdContract.IafdTbColumns.iafdTbUri, null, null);
            // Every entry needs all six keys. A missing or mistyped key throws JSONException
            // mid-loop, after the delete and after any earlier batches of 100 were inserted, so
            // the table is left partly filled.
            for (int i = 0; i < iafdJsonArray.length(); i++) {
                JSONObject appObject = iafdJsonArray.getJSONObject(i);
                int tbID = appObject.getInt("tbID");
                int expID = appObject.getInt("expID");
                int enable = appObject.getInt("enable");
                String keyWord = appObject.getString("keyWord");
                String rule = appObject.getString("rule");
                String suggestion = appObject.getString("suggestion");
                ContentValues values = new ContentValues();
                values.put("tbID", Integer.valueOf(tbID));
                values.put("expID", Integer.valueOf(expID));
                values.put("enable", Integer.valueOf(enable));
                values.put("keyWord", keyWord);
                values.put("rule", rule);
                values.put("suggestion", suggestion);
                bulkValues.add(values);
                if (bulkValues.size() == 100) {
                    ContentValues[] bulkValue = new ContentValues[bulkValues.size()];
                    bulkValues.toArray(bulkValue);
                    contentResolver.bulkInsert(IafdContract.IafdTbColumns.iafdTbUri, bulkValue);
                    bulkValues.clear();
                }
            }
            if (!bulkValues.isEmpty()) {
                ContentValues[] lastBatch = new ContentValues[bulkValues.size()];
                bulkValues.toArray(lastBatch);
                contentResolver.bulkInsert(IafdContract.IafdTbColumns.iafdTbUri, lastBatch);
                bulkValues.clear();
            }
            Uri appChangedUri = IafdContract.baseUri.buildUpon().appendPath("IAFD_TB").build();
            // Observers of baseUri/IAFD_TB are told to reload only after every batch is in, and
            // only when the loop completes.
            contentResolver.notifyChange(appChangedUri, null);
            Log.i("Dc.IafdDbManager", "init Iafd Table finish. length = " + iafdJsonArray.length());
        } catch (JSONException e) {
            Log.e("Dc.IafdDbManager", "parse the json Object Exception:" + e);
        } catch (NullPointerException e) {
            Log.e("Dc.IafdDbManager", "parse Null Pointer Exception:" + e);
        }
    }
}
