/*
 * Looks up an app's risk verdict over HTTP on a background task and keeps a per-package
 * risk-control table through a content provider. queryRiskLevelAsync hands the lookup to the
 * shared TaskRunner. queryRiskLevel fetches a JSON body, maps its level to one of three localized
 * labels and reports the outcome through RiskCallback. The table methods read rows by package
 * name. They write by building a URI on the provider's apps URI, whose action query parameter
 * names the operation, alongside the usual ContentValues and selection. getInstance keeps one
 * shared instance that holds the first Context passed to it.
 */
package app.riskcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.security.model.riskcontrolcenter.RccApp;
import com.samsung.android.sm_cn.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.util5.TaskRunner;

import app.highcpu.contract.RccProvider;

public class RiskAppRepo {

    /**
     * Set lazily by getInstance and then reused for every later call.
     */
    public static RiskAppRepo sInstance;
    public final Context context;

    public RiskAppRepo(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; calls after that
     * ignore their context argument.
     */
    public static synchronized RiskAppRepo getInstance(Context context) {
        if (sInstance == null)
            sInstance = new RiskAppRepo(context);
        return sInstance;
    }


    /**
     * Returns at once; the callback fires on the TaskRunner's thread, not on the caller's.
     */
    public void queryRiskLevelAsync(String url, RiskCallback callback) {
        TaskRunner.getInstance().execute(() -> this.queryRiskLevel(url, callback));
    }

    /**
     * Calls onNoResult for an empty URL, a non-200 status, a read failure, missing fields, or any
     * IOException or RuntimeException; otherwise calls onResult with the name and a localized
     * level.
     */
    private void queryRiskLevel(String url, RiskCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onNoResult();
            return;
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Short timeouts of 1 s to connect and 3 s to read make a slow server fall quickly
            // into onNoResult.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(3000);
            connection.setInstanceFollowRedirects(true);
            // Tags this thread's socket traffic with its thread id so TrafficStats can attribute
            // it.
            TrafficStats.setThreadStatsTag(android.os.Process.myTid());
            // getResponseCode sends the request; any status other than 200 becomes an IOException,
            // which the outer catch turns into onNoResult.
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                throw new IOException("status code " + connection.getResponseCode() + " != 200");
            }
            StringBuilder sb = new StringBuilder();
            try (InputStreamReader isr = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
                 BufferedReader sbr = new BufferedReader(isr)) {
                String line;
                // Lines are joined without separators; the dropped newlines do not change how the
                // JSON parses.
                while (null != (line = sbr.readLine())) {
                    Log.d("RiskAppRepo", "line:" + line);
                    sb.append(line);
                }
            } catch (IOException e) {
                // read failures are reported without a stack trace
                callback.onNoResult();
                return;
            }

            // getAsJsonObject throws IllegalStateException if the body is not a JSON object, and
            // the outer RuntimeException catch handles it.
            JsonObject rootElement = JsonParser.parseString(sb.toString()).getAsJsonObject();
            JsonElement levelElement = rootElement.get("virus-level");
            JsonElement nameElement = rootElement.get("virus-name");
            // The callback gets a result only when both fields are present.
            if (levelElement == null || nameElement == null) {
                callback.onNoResult();
            } else {
                Log.i("RiskAppRepo", "level: " + levelElement.getAsString() + "name: " + nameElement.getAsString());
                // A value shorter than three characters makes substring throw, which ends in
                // onNoResult; a seven-character value keeps its last four characters.
                String levelStr = levelElement.getAsString().substring(3); // skip the 3-character prefix
                // Only the first two array entries are checked: a match on the first gives high,
                // on the second medium, and anything else low. The first entry is tested before
                // the second, so a value containing both maps to high.
                String[] levelArray = context.getResources().getStringArray(R.array.rcc_risk_level_array);
                String level;
                if (levelStr.contains(levelArray[0]) || levelStr.equals(levelArray[0])) {
                    level = context.getString(R.string.rcc_risk_level_high);
                } else if (levelStr.contains(levelArray[1]) || levelStr.equals(levelArray[1])) {
                    level = context.getString(R.string.rcc_risk_level_medium);
                } else {
                    level = context.getString(R.string.rcc_risk_level_low);
                }
                if (callback != null) {
                    // The virus-name field is passed as msg, and the mapped label as level.
                    callback.onResult(nameElement.getAsString(), level);
                }
            }

            // Reached only after the response was parsed.
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            if (callback != null) {
                callback.onNoResult();
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns an RccApp built from the matching row, or null when no row matches or the query
     * throws.
     */
    public RccApp loadRccApp(PkgUid pkgUid) {
        RccApp app = null;
        Log.d("RiskAppRepo", "loadRccOnApps:");
        try (Cursor cursor = context.getContentResolver().query(
                RccProvider.RccAppsColumns.appsUri,
                null,
                "package_name=?",
                new String[]{pkgUid.getPackageName()},
                null)) {
            // The cursor is null when the provider cannot be reached.
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(cursor.getColumnIndex("package_name"));
                    String restrict = cursor.getString(cursor.getColumnIndex("restrict"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    RccApp aApp = new RccApp(pkg, restrict, type);
                    Log.d("RiskAppRepo", "riskOnApps add: " + pkg);
                    // If several rows share the package name, each one overwrites the last, so the
                    // final row wins.
                    app = aApp;
                }
            }
        } catch (Exception e) {
            Log.w("RiskAppRepo", "load risk on apps error",e);
        }
        return app;
    }

    /**
     * Projects only _id to count matches; a failed query counts as no match.
     */
    public boolean hasPackageInRccTable(String pkgName) {
        int count = 0;
        try {
            Cursor cursor = context.getContentResolver().query(
                    RccProvider.RccAppsColumns.appsUri,
                    new String[]{"_id"},
                    "package_name=?",
                    new String[]{pkgName}, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            Log.w("RiskAppRepo", "hasThisPkgInSmRccTable error " + e);
        }
        return count > 0;
    }

    /**
     * New rows start shown, not opened and restricted. The same values go both into ContentValues
     * and into the URI query parameters read by the provider's action handling. Exceptions from
     * insert reach the caller.
     */
    public void insertIntoSmRccList(String pkg, String type) {
        Log.i("RiskAppRepo", "insertIntoSmRccList: pkg = " + pkg);
        ContentValues values = new ContentValues();
        values.put("package_name", pkg);
        values.put("show", "1");
        values.put("open", "0");
        values.put("restrict", "1");
        values.put("type", type);
        Uri uri = RccProvider.RccAppsColumns.appsUri.buildUpon()
                .appendQueryParameter("action", "insert")
                .appendQueryParameter("package_name", pkg)
                .appendQueryParameter("show", "1")
                .appendQueryParameter("open", "0")
                .appendQueryParameter("restrict", "1")
                .build();
        context.getContentResolver().insert(uri, values);
    }


    /**
     * Removes every row for pkg, with the action named in the URI as well as in the selection.
     */
    public void deleteFromSmRccList(String pkg) {
        Log.i("RiskAppRepo", "deleteFromSmRccList: pkg = " + pkg);
        Uri uri = RccProvider.RccAppsColumns.appsUri.buildUpon()
                .appendQueryParameter("action", "delete")
                .appendQueryParameter("package_name", pkg)
                .build();
        context.getContentResolver().delete(uri, "package_name=?", new String[]{pkg});
    }

    /**
     * The state string is stored exactly as passed; the three update methods differ only in the
     * column and the action name.
     */
    public void updateRestrictState(String pkg, String state) {
        Uri uri = RccProvider.RccAppsColumns.appsUri.buildUpon()
                .appendQueryParameter("action", "update_restrict")
                .appendQueryParameter("package_name", pkg)
                .appendQueryParameter("restrict", state).build();
        ContentValues values = new ContentValues();
        values.put("restrict", state);
        context.getContentResolver().update(uri, values, "package_name=?", new String[]{pkg});
        Log.d("RiskAppRepo", "updateSmRccList pkg: " + pkg + " restrict=" + state);
    }

    public void updateOpenState(String pkg, String state) {
        Uri uri = RccProvider.RccAppsColumns.appsUri.buildUpon()
                .appendQueryParameter("action", "update_open")
                .appendQueryParameter("package_name", pkg)
                .appendQueryParameter("open", state)
                .build();
        ContentValues values = new ContentValues();
        values.put("open", state);
        context.getContentResolver().update(uri, values, "package_name=?", new String[]{pkg});
        Log.d("RiskAppRepo", "updateSmRccList pkg: " + pkg + " open=" + state);
    }

    public void updateShowState(String pkg, String state) {
        Uri uri = RccProvider.RccAppsColumns.appsUri.buildUpon()
                .appendQueryParameter("action", "update_show")
                .appendQueryParameter("package_name", pkg)
                .appendQueryParameter("show", state).build();
        ContentValues values = new ContentValues();
        values.put("show", state);
        context.getContentResolver().update(uri, values, "package_name=?", new String[]{pkg});
        Log.d("RiskAppRepo", "updateSmRccList pkg: " + pkg + " show=" + state);
    }


    /**
     * Deletes each table row whose package is not in riskApps. The deletes run while the cursor is
     * still open, and contains scans the list once per row.
     */
    public void deleteAppsNotIn(ArrayList<String> riskApps) {
        try (Cursor cursor = context.getContentResolver().query(
                RccProvider.RccAppsColumns.appsUri, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(cursor.getColumnIndex("package_name"));
                    if (!riskApps.contains(pkg)) {
                        deleteFromSmRccList(pkg);
                    }
                }
            }
        } catch (Exception e) {
            Log.w("RiskAppRepo", "load risk on apps error", e);
        }
    }
}
