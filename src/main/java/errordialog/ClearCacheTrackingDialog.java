/*
 * Each cache clear adds or refreshes a per-package, per-user mark in a content provider, in
 * addition to the database count kept by the parent. The mark stores the version code and the time
 * of the clear. An existing mark is rewritten only when the version changed; when there is no
 * mark, a new row is inserted.
 */
package errordialog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import data.contract.AlreToContract;

import app.context.AppContextHolder;

/**
 * Dedicated ClearCacheDialog with clear cache tracking
 */
public class ClearCacheTrackingDialog extends ClearCacheDialog {

    public ClearCacheTrackingDialog(Context context) {
        super(context);
    }

    @Override
    public void recordClearCache() {
        super.recordClearCache();
        // Runs after the parent's count update, right after the clear button is pressed.
        updateCacheRecord();
    }

    @Override
    public ClearCacheTrackingDialog init(Intent intent) {
        super.init(intent);
        return this;
    }


    public final void updateCacheRecord() {
        ContentValues v = new ContentValues();
        // Without package info, for example after the package has been removed, nothing is
        // written.
        PackageInfo info = PackageManagerWrapper.getPackageInfoAsUser(AppContextHolder.getAppContext(),
                packageName, PackageManager.GET_META_DATA, userId);
        if (info == null) return;
        ContentResolver cr = AppContextHolder.getAppContext().getContentResolver();
        // The projection order makes index 1 the stored versionCode that is read below.
        try (Cursor cursor = cr.query(AlreToContract.ClearCacheMarkColumns.clearCacheMarkUri,
                new String[]{"_id", "versionCode"},
                "packageName=? AND userId=?",
                new String[]{packageName, String.valueOf(userId)},
                null);
        ) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long storedVersionCode = cursor.getLong(1);
                // With the same version nothing changes, so dateLong keeps the time of the first
                // clear for that version.
                if (versionCode != storedVersionCode) {
                    v.put("versionCode", versionCode);
                    v.put("dateLong", System.currentTimeMillis());
                    AppContextHolder.getAppContext().getContentResolver().update(
                            AlreToContract.ClearCacheMarkColumns.clearCacheMarkUri, v,
                            "packageName=? AND userId=?",
                            new String[]{packageName, String.valueOf(userId)});
                }
                // Every matched row ends here. The insert below runs only when no row matched or
                // the query returned null.
                return;
            }
        }
            v.put("packageName", packageName);
            v.put("versionCode", versionCode);
            v.put("dateLong", System.currentTimeMillis());
            v.put("userId", userId);
            AppContextHolder.getAppContext().getContentResolver().insert(
                    AlreToContract.ClearCacheMarkColumns.clearCacheMarkUri, v);
    }
}
