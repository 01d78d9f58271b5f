/*
 * Extends IafdDbManager with extra migration, keyword toggling and daily crash counting. doInit
 * calls this class's migrateThirdAppErrors override, so incompatible-app info migrates after the
 * error rows and before the legacy tables are deleted. onPackageChanged either flips the markers
 * in the keyword of rules row tbID 1 through setKeyWordEnabled and getKeyWord, or deletes a
 * removed package's error rows. updateCrashCount keeps one counter row per package, version code
 * and day, written on TaskRunner's executor.
 */
package fenlevex;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.util.Log;

import app.context.AppContextHolder;
import data.contract.AlreToContract;
import logging.EventLogger;
import app.util5.TaskRunner;
import meldanor.IafdContract;
import dortabex.IncompatibleAppDbManager;

import java.util.Date;

public class IafdDbManagerCN extends IafdDbManager {
    public IafdDbManagerCN(Context context) {
        super(context);
    }

    @Override
    public void migrateThirdAppErrors() {
        super.migrateThirdAppErrors();
        IncompatibleAppDbManager incompatibleAppDbManager = new IncompatibleAppDbManager(this.context);
        incompatibleAppDbManager.migrateIncompatibleAppsInfo();
    }

    /**
     * Uses the passed context, not the inherited field. Returns the keyword of the first row with
     * the given tbID, or null when the cursor is null or empty; an exception while reading closes
     * the cursor and propagates.
     */
    public String getKeyWord(Context context, int tabId) {
        Cursor iafdCursor = context.getContentResolver().query(IafdContract.IafdTbColumns.iafdTbUri, new String[]{"keyWord"}, "tbID=?", new String[]{String.valueOf(tabId)}, null);
        if (iafdCursor != null) {
            try {
                if (iafdCursor.moveToFirst()) {
                    String keyWord = iafdCursor.getString(0);
                    iafdCursor.close();
                    return keyWord;
                }
            } catch (Throwable t) {
                try {
                    iafdCursor.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
        }
        if (iafdCursor != null) {
            iafdCursor.close();
            return null;
        }
        return null;
    }

    public void onPackageChanged(String packageName, String action, int uid) {
        Log.i("Dc.IafdDbManagerCN", "onPackageChanged " + action);
        if ("com.salab.act".equals(packageName) && uid == 1000) {
            // true ^ x equals !x: a PACKAGE_ADDED for this package and uid 1000 gives false, so
            // "1>" markers become "0>"; any other action gives true.
            boolean isEnabled = true ^ "android.intent.action.PACKAGE_ADDED".equals(action);
            setKeyWordEnabled(this.context, isEnabled);
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            // Only PACKAGE_REMOVED deletes, and rows match on the package name and on the value
            // EventLogger.getUserId returns for uid, as text, not on the raw uid. Other actions
            // for other packages do nothing beyond the log entry.
            this.context.getContentResolver().delete(IafdContract.ThirdAppErrorColumns.threatAppErrorUri, "package_name=? AND uid=?", new String[]{packageName, String.valueOf(EventLogger.getUserId(uid))});
        }
    }

    // Increments today's crash count for the package version, or inserts a first entry.
    public void updateCrashCount(PackageInfo packageInfo) {
        // The work runs on TaskRunner's executor, so this method returns before the count is
        // written, and failures inside are only logged.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                long dateLong = System.currentTimeMillis();
                // SimpleDateFormat without an explicit zone uses the default time zone, so the day
                // key follows the device's current zone setting.
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(dateLong));
                String[] projection = {"crash_count"};
                String[] selectionArgs = {packageInfo.packageName, String.valueOf(packageInfo.getLongVersionCode()), date};
                try {
                    ContentResolver contentResolver = IafdDbManagerCN.this.context.getContentResolver();
                    Uri uri = AlreToContract.AppCrashSummaryColumns.appCrashDailySummaryUri;
                    Cursor cursor = contentResolver.query(uri, projection, "packageName=? AND versionCode=? AND date=?", selectionArgs, null);
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("dateLong", Long.valueOf(dateLong));
                        PackageManager packageManager = AppContextHolder.getAppContext().getPackageManager();
                        // appName and dateLong are put for both the insert and the update, so an
                        // update also refreshes the label and the time of the latest crash.
                        contentValues.put("appName", packageInfo.applicationInfo.loadLabel(packageManager).toString());
                        // A null cursor is treated like a missing row and leads to an insert with
                        // a count of 1.
                        if (cursor == null || cursor.getCount() == 0) {
                            contentValues.put("date", date);
                            contentValues.put("crash_count", 1);
                            contentValues.put("versionCode", Long.valueOf(packageInfo.getLongVersionCode()));
                            contentValues.put("versionName", packageInfo.versionName);
                            contentValues.put("packageName", packageInfo.packageName);
                            Log.i("Dc.IafdDbManagerCN", "updateAppCrashDailySummary" + contentValues);
                            IafdDbManagerCN.this.context.getContentResolver().insert(uri, contentValues);
                        } else {
                            cursor.moveToFirst();
                            // Example: a stored crash_count of 3 is written back as 4 to every row
                            // matching the same package, version code and date.
                            int crashCount = cursor.getInt(0) + 1;
                            contentValues.put("crash_count", Integer.valueOf(crashCount));
                            Log.i("Dc.IafdDbManagerCN", "updateAppCrashDailySummary packageInfo " + packageInfo.packageName + " crashCount " + crashCount);
                            IafdDbManagerCN.this.context.getContentResolver().update(uri, contentValues, "packageName=? AND versionCode=? AND date=?", selectionArgs);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Throwable t) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable suppressed) {
                                t.addSuppressed(suppressed);
                            }
                        }
                        throw t;
                    }
                } catch (Exception e) {
                    Log.e("Dc.IafdDbManagerCN", "updateCrashCount ", e);
                }
            }
        };
        TaskRunner.getInstance().execute(r);
    }

    // Switches the "0>"/"1>" markers in the keyword of table row 1.
    public void setKeyWordEnabled(Context context, boolean enabled) {
        // Both the lookup and the update use tbID 1; if no such row exists, nothing is written.
        String keyWord = getKeyWord(context, 1);
        if (keyWord == null) {
            return;
        }
        // replace changes every occurrence: "x1>y1>" with enabled false becomes "x0>y0>". A
        // keyword with no marker of the other value is written back unchanged.
        if (enabled) {
            keyWord = keyWord.replace("0>", "1>");
        } else {
            keyWord = keyWord.replace("1>", "0>");
        }
        ContentValues values = new ContentValues();
        values.put("keyWord", keyWord);
        context.getContentResolver().update(IafdContract.IafdTbColumns.iafdTbUri, values, "tbID=?", new String[]{"1"});
    }
}
