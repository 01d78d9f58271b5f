/*
 * Reads and writes app restore data held by another provider through IaftProvider.settingUri and
 * appListUri. getAppRestoreSetting turns description/value rows into ArSettingInfo flags, and
 * getSupportList turns package rows into ItemInfo entries whose rank, title, checked and summary
 * hold uid, package name, enable flag and label. The update methods send those fields back,
 * finding a row by package name plus the user id rebuilt from rank, so their entries should come
 * from getSupportList. Exceptions are logged and swallowed, leaving defaults or partial results.
 */
package app.restore;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.util5.AppManagerUtils;
import app.util5.AppLabelCache;

import app.util6.SepGlobalCompat;

import app.bravoza.ArSettingInfo;
import app.bravoza.ItemInfo;

import app.highcpu.contract.IaftProvider;

public class AppRestoreRepo {

    private static final String TAG = "AppRestoreRepo";

    /**
     * Used for every resolver query and update, and for the uid lookup.
     */
    public Context context;

    public AppRestoreRepo(Context context) {
        this.context = context;
    }

    public ArSettingInfo getAppRestoreSetting() {
        // Starts from the ArSettingInfo defaults, which are returned unchanged when the query
        // fails or yields no cursor.
        ArSettingInfo arSettingInfo = new ArSettingInfo();
        try {
            Cursor cursor = context.getContentResolver().query(IaftProvider.settingUri, null, null, null, null);
            if (cursor != null) {
                try {
                    while (!cursor.isClosed() && cursor.moveToNext()) {
                        String description = cursor.getString(cursor.getColumnIndex("description"));
                        int setting = cursor.getInt(cursor.getColumnIndex("value"));
                        // A row with an empty description ends the scan: the cursor is closed here
                        // and the flags read so far are returned, skipping later rows and the
                        // final log.
                        if (TextUtils.isEmpty(description)) {
                            cursor.close();
                            return arSettingInfo;
                        }
                        // Thresholds differ: uxdb_version counts as success for any value above 0,
                        // while ar_onoff and ar_switch need exactly 1, so a value of 2 sets the
                        // first true and the other two false.
                        switch (description) {
                            case "uxdb_version":
                                arSettingInfo.setArDbInitSuccess((setting > 0));
                                break;
                            case "ar_onoff":
                                arSettingInfo.setArEnable((setting == 1));
                                break;
                            case "ar_switch":
                                arSettingInfo.setArSwitch((setting == 1));
                                break;
                            default:
                                Log.e(TAG, "getAppRestoreSetting  description is error");
                                break;
                        }
                    }
                } catch (Throwable throwable) {
                    // Mirrors try-with-resources: the cursor is closed, a close failure is
                    // attached as suppressed, and the original throwable is rethrown; the outer
                    // catch handles any Exception, while an Error still propagates.
                    try {
                        cursor.close();
                    } catch (Throwable th) {
                        throwable.addSuppressed(th);
                    }
                    throw throwable;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.e(TAG, "error in getAppRestoreSetting e = " + e);
        }
        Log.d(TAG, "ARSettingInfo : " + arSettingInfo);
        return arSettingInfo;
    }

    public List getSupportList() {
        List arUserProtectAppList = new ArrayList();
        try {
            Cursor cursor = context.getContentResolver().query(IaftProvider.appListUri, null, null, null, null);
            if (cursor != null) {
                try {
                    while (!cursor.isClosed() && cursor.moveToNext()) {
                        ItemInfo arUserProtectAppInfo = new ItemInfo();
                        String pkgName = cursor.getString(cursor.getColumnIndex("packagename"));
                        int userId = cursor.getInt(cursor.getColumnIndex("user"));
                        boolean value = (cursor.getInt(cursor.getColumnIndex("enable")) == 1);
                        Log.d(TAG, "pkgName: " + pkgName + ", userId: " + userId + ", " + value);
                        // Rows without a package name are skipped, so the list can be shorter than
                        // the cursor.
                        if (TextUtils.isEmpty(pkgName)) {
                            Log.i(TAG, "ARSupportAppInfo packageName is null");
                        } else {
                            // The uid built from package and user id is narrowed to int and stored
                            // as rank; the update methods pass rank to getUserIdOf to rebuild the
                            // user column.
                            int uid = (int) AppManagerUtils.getUniqueIdAsUser(context, pkgName, userId);
                            arUserProtectAppInfo.setRank(uid);
                            arUserProtectAppInfo.setTitle(pkgName);//use for package name
                            arUserProtectAppInfo.setChecked(value);//use for app protect setting
                            arUserProtectAppInfo.setSummary(AppLabelCache.getInstance().getAppLabel(pkgName, uid));//use for app name
                            arUserProtectAppList.add(arUserProtectAppInfo);
                        }
                    }
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable th) {
                        throwable.addSuppressed(th);
                    }
                    throw throwable;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.e(TAG, "error in getAppRestoreSetting e = " + e);
        }
        Log.i(TAG, "supportList size : " + arUserProtectAppList.size());
        return arUserProtectAppList;
    }

    public void updateAllAppState(List<ItemInfo> updateAppStateList) {
        // Collects one update per entry, keyed by package name and user, and sends them together
        // in a single applyBatch call; an empty list makes no call at all.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentResolver cr = this.context.getContentResolver();
        try {
            for (int i = 0; i < updateAppStateList.size(); i++) {
                ItemInfo ai = updateAppStateList.get(i);
                String pkgName = ai.getTitle();
                String[] selArgs = new String[]{pkgName, String.valueOf(SepGlobalCompat.getUserIdOf(ai.getRank()))};
                ContentValues values = new ContentValues();
                // Checked is stored as 1 and unchecked as 0, matching the == 1 test in
                // getSupportList.
                values.put("enable", Integer.valueOf(ai.isChecked() ? 1 : 0));
                operations.add(ContentProviderOperation.newUpdate(IaftProvider.appListUri).withSelection("packagename=? AND user=?", selArgs).withValues(values).build());
            }
            if (operations.size() > 0) {
                cr.applyBatch("com.sec.android.iaft", operations);
                operations.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "updateAllAppState: Exception !!!");
        }
    }

    public void updateAppRestoreAppState(ItemInfo updateAppState) {
        // A null entry or one without a package name is ignored, since the selection needs the
        // package name.
        if (updateAppState != null && !TextUtils.isEmpty(updateAppState.getTitle())) {
            try {
                String pkgName = updateAppState.getTitle();
                String[] selArgs = new String[]{pkgName, String.valueOf(SepGlobalCompat.getUserIdOf(updateAppState.getRank()))};
                ContentValues values = new ContentValues();
                values.put("enable", updateAppState.isChecked() ? 1 : 0);
                context.getContentResolver().update(IaftProvider.appListUri, values, "packagename=? AND user=?", selArgs);
                Log.d(TAG, "updateAppRestoreAppState : " + pkgName);
            } catch (Exception e) {
                SemLog.e(TAG, "error in updateAppRestoreAppState e = " + e);
            }
        }
    }

    public void updateArSwitch(boolean info) {
        try {
            String[] selArgs = new String[]{"ar_switch"};
            ContentValues values = new ContentValues();
            values.put("value", info ? 1 : 0);
            // The ar_switch row is matched by description; the ignore_notify query parameter rides
            // only on this write, not on the app-list updates.
            Uri uri = IaftProvider.settingUri.buildUpon().appendQueryParameter("ignore_notify", "true").build();
            context.getContentResolver().update(uri, values, "description=?", selArgs);
        } catch (Exception e) {
            SemLog.e(TAG, "error in updateAppRestoreAppState e = " + e);
        }
    }
}
