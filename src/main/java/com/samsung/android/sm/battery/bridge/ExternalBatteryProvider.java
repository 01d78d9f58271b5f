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
    public Bundle call(String str, String str2, Bundle bundle) {
        int i;
        SemLog.i("DC.ExternalBatteryProvider", "call method = " + str);
        if ("FasDataChanged".equals(str)) {
            if (bundle != null) {
                try {
                    int i2 = bundle.getInt("uid");
                    String string = bundle.getString("package_name");
                    int i3 = bundle.getInt("mode");
                    Log.i("DC.ExternalBatteryProvider", " packageName is in allowlist" + PowerAllowListBackend.getInstance().isInAllowList(string));
                    boolean isInAllowList = PowerAllowListBackend.getInstance().isInAllowList(string);
                    String str3 = i3 == 0 ? ListChangeReason.reasons[9] : ListChangeReason.reasons[2];
                    // Mode 0: allow-listed apps get level 1, others level 2; any other mode gets level 3
                    if (i3 == 0) {
                        i = isInAllowList ? 1 : 2;
                    } else {
                        i = 3;
                    }
                    AppRestrictionManager.getInstance().restrictSingleApp(i, string, i2, str3);
                } catch (Exception e) {
                    SemLog.e("DC.ExternalBatteryProvider", "Some field has problem : e = " + e.toString());
                }
            }
        } else if ("FasDataMigration".equals(str)) {
            TaskRunner.getInstance().execute(() -> {
                logFasMigrationRequest();
            });
            new FasMigration(getContext()).scheduleMigration();
        }
        return null;
    }

    public static void logFasMigrationRequest() {
        LogUtils.logAsync("DC.ExternalBatteryProvider", "getFasMigrationRequest ", System.currentTimeMillis());
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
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
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }
}
