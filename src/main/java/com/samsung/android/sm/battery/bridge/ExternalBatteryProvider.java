/*
 * Serves as a content provider whose only working entry point is call(). A "FasDataChanged"
 * request reads uid, package name and mode from the bundle, then passes a restriction level and
 * reason for that one app to AppRestrictionManager. A "FasDataMigration" request logs itself
 * through TaskRunner and schedules a FasMigration. The query, insert, update, delete and getType
 * methods hold no data and return null or 0.
 */
package com.samsung.android.sm.battery.bridge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.battery.AppRestrictionManager;

import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.util.SemLog;

import anomaly.ListChangeReason;

import app.fas.FasMigration;

import app.util5.LogUtils;
import app.util5.TaskRunner;

public class ExternalBatteryProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {
        int level;
        SemLog.i("DC.ExternalBatteryProvider", "call method = " + method);
        // A missing bundle makes this request a no-op. If the bundle lacks "mode", getInt returns
        // 0, so the request is handled as mode 0. Any exception while reading fields or
        // restricting the app is logged and swallowed, so the caller still gets null.
        if ("FasDataChanged".equals(method)) {
            if (bundle != null) {
                try {
                    int uid = bundle.getInt("uid");
                    String packageName = bundle.getString("package_name");
                    int mode = bundle.getInt("mode");
                    Log.i("DC.ExternalBatteryProvider", " packageName is in allowlist" + PowerAllowListBackend.getInstance().isInAllowList(packageName));
                    boolean isInAllowList = PowerAllowListBackend.getInstance().isInAllowList(packageName);
                    // The reason uses the same mode test as the level below: mode 0 picks entry 9
                    // of ListChangeReason.reasons, and any other mode picks entry 2.
                    String reason = mode == 0 ? ListChangeReason.reasons[9] : ListChangeReason.reasons[2];
                    // Mode 0: allow-listed apps get level 1, others level 2; any other mode gets level 3
                    if (mode == 0) {
                        level = isInAllowList ? 1 : 2;
                    } else {
                        level = 3;
                    }
                    AppRestrictionManager.getInstance().restrictSingleApp(level, packageName, uid, reason);
                } catch (Exception e) {
                    SemLog.e("DC.ExternalBatteryProvider", "Some field has problem : e = " + e.toString());
                }
            }
        } else if ("FasDataMigration".equals(method)) {
            // The request is logged through TaskRunner, and then the migration is scheduled with
            // this provider's context.
            TaskRunner.getInstance().execute(() -> {
                logFasMigrationRequest();
            });
            new FasMigration(getContext()).scheduleMigration();
        }
        // Every branch, including an unknown method name, returns null, so callers get no result
        // bundle.
        return null;
    }

    public static void logFasMigrationRequest() {
        LogUtils.logAsync("DC.ExternalBatteryProvider", "getFasMigrationRequest ", System.currentTimeMillis());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
