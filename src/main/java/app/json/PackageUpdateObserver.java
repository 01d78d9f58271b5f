/*
 * Records pending app updates in a mark table and follows them until the package is installed.
 * recordUpdate runs updateVersionRecord on TaskRunner, which registers the package for a
 * PACKAGE_ADDED delegation and inserts or updates its row keyed by package name and user id.
 * onPackageAdded drops the package from pendingPackages, unregisters the delegation once none
 * remain, and, when the installer is one fixed store package, logs an event and stamps the row
 * with the time and new version. deleteMarksBefore and deleteMarks prune mark rows by date or by
 * id.
 */
package app.json;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sepunion.SemEventDelegationManager;
import com.samsung.android.sm.iafd.receiver.IafdReceiver;
import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import app.incompatible.IncompatibleAppLogger;
import app.resources.IafdResourceIds;
import data.contract.AlreToContract.ClearCacheMarkColumns;
import data.contract.AlreToContract.GoUpdateMarkColumns;
import app.util5.TaskRunner;
import logging.EventLogger;
import app.context.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageUpdateObserver {
    /**
     * Package names awaiting an install event; the whole list is handed to registerPendingIntent.
     * A name registered twice appears twice, and one onPackageAdded removes only one copy, so the
     * delegation stays registered.
     */
    public final ArrayList pendingPackages = new ArrayList();

    /**
     * Holder idiom: the JVM initializes this class, and so the instance, once, on the first
     * getInstance call.
     */
    public abstract static class InstanceHolder {
        public static final PackageUpdateObserver instance = new PackageUpdateObserver();

        public static PackageUpdateObserver getInstance() {
            return instance;
        }
    }

    public static PackageUpdateObserver getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Removes rows with dateLong strictly below time from both mark tables. Rows inserted by
     * updateVersionRecord hold dateLong 0, so any positive time removes them unless an install has
     * stamped them; errors are only logged.
     */
    public void deleteMarksBefore(long time) {
        try {
            String[] selectionArgs = new String[]{String.valueOf(time)};
            AppContextHolder.getAppContext().getContentResolver().delete(GoUpdateMarkColumns.goUpdateMarkUri, "dateLong<?", selectionArgs);
            AppContextHolder.getAppContext().getContentResolver().delete(ClearCacheMarkColumns.clearCacheMarkUri, "dateLong<?", selectionArgs);
        } catch (Exception e) {
            Log.e("Dc.PkgUpdateObServerUtils", "deleteFromMarkTableByTime", e);
        }
    }

    /**
     * True only when a row for this package and user has isGoodVersionUpdate=1; a null cursor, no
     * match or any exception gives false.
     */
    public final boolean hasGoodVersionUpdate(String packageName, int userId) {
        String[] selectionArgs = new String[]{String.valueOf(packageName), String.valueOf(userId)};
        try {
            Cursor cursor = AppContextHolder.getAppContext().getContentResolver().query(GoUpdateMarkColumns.goUpdateMarkUri, new String[]{"_id"}, "packageName=? AND userId=? AND isGoodVersionUpdate=1", selectionArgs, null);
            if (cursor != null) {
                int count;
                try {
                    count = cursor.getCount();
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                    throw th;
                }
                if (count > 0) {
                    cursor.close();
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("Dc.PkgUpdateObServerUtils", e.getMessage());
        }
        return false;
    }

    /**
     * Nothing is registered or written when no PackageInfo is returned for this package and user.
     */
    private void updateVersionRecord(boolean isGoodUpdate, String packageName, int userId, long versionCode) {
        Log.i("Dc.PkgUpdateObServerUtils", "isGoodAppUpdate: " + isGoodUpdate);
        ContentValues values = new ContentValues();
        PackageInfo packageInfo = PackageManagerWrapper.getPackageInfoAsUser(AppContextHolder.getAppContext(), packageName, PackageManager.GET_META_DATA, userId);
        if (packageInfo == null) {
            return;
        }
        registerPackageEvent(packageName);
        Cursor cursor = AppContextHolder.getAppContext().getContentResolver().query(GoUpdateMarkColumns.goUpdateMarkUri, new String[]{"_id", "newVersionCode"}, "packageName=? AND userId=?", new String[]{packageName, String.valueOf(userId)}, null);
        if (cursor != null) {
            try {
                // An existing row only gets newVersionCode changed: with stored 20, a call with 21
                // updates it to 21 and a call with 20 writes nothing. isGoodUpdate and the
                // old-version fields keep their first values, and no update event is reported.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (versionCode != cursor.getLong(1)) {
                        values.put("newVersionCode", Long.valueOf(versionCode));
                        AppContextHolder.getAppContext().getContentResolver().update(GoUpdateMarkColumns.goUpdateMarkUri, values, "packageName=? AND userId=?", new String[]{packageName, String.valueOf(userId)});
                    }
                    cursor.close();
                    return;
                }
            } catch (Throwable th) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        values.put("packageName", packageName);
        values.put("newVersionCode", Long.valueOf(versionCode));
        // dateLong 0 marks the row as not yet installed; the old-version fields come from the
        // package installed now, before the update arrives.
        values.put("dateLong", Long.valueOf(0));
        values.put("userId", Integer.valueOf(userId));
        values.put("oldVersionCode", Long.valueOf(packageInfo.getLongVersionCode()));
        values.put("oldVersionName", packageInfo.versionName);
        values.put("isGoodVersionUpdate", Integer.valueOf(isGoodUpdate ? 1 : 0));
        AppContextHolder.getAppContext().getContentResolver().insert(GoUpdateMarkColumns.goUpdateMarkUri, values);
        // Only a newly inserted row reports event code 4; handleGoodUpdateFromStore reports 5
        // after installation.
        new IncompatibleAppLogger(AppContextHolder.getAppContext()).reportUpdateEvent(4, packageInfo);
    }

    /**
     * Note the argument order differs from updateVersionRecord, which takes userId before
     * versionCode.
     */
    public void recordUpdate(String packageName, long versionCode, int userId, boolean isGoodUpdate) {
        TaskRunner.getInstance().execute(() -> updateVersionRecord(isGoodUpdate, packageName, userId, versionCode));
    }

    // Deletes the given ids in batches of at most 100 per query.
    public void deleteMarks(String idColumn, Uri deleteUri, List ids) {
        if (ids != null && !ids.isEmpty()) {
            try {
                int i = 0;
                StringBuilder placeholders = new StringBuilder();
                String whereClause = idColumn + " IN (";
                StringBuilder batchIds = new StringBuilder();
                Iterator it = ids.iterator();
                while (it.hasNext()) {
                    Integer id = (Integer) it.next();
                    placeholders.append("?,");
                    batchIds.append(id).append(",");
                    i++;
                    // With 250 ids, two full batches of 100 are deleted here and the remaining 50
                    // by the block after the loop.
                    if (i == 100) {
                        placeholders.setLength(placeholders.length() - 1);
                        placeholders.append(")");
                        batchIds.setLength(batchIds.length() - 1);
                        // Trailing commas are trimmed first; splitting the joined ids gives one
                        // selection argument per "?". A non-Integer element throws
                        // ClassCastException, which stops later batches while earlier ones stay
                        // deleted.
                        AppContextHolder.getAppContext().getContentResolver().delete(deleteUri, whereClause + placeholders, batchIds.toString().split(","));
                        placeholders.setLength(0);
                        batchIds.setLength(0);
                        i = 0;
                    }
                }
                // Runs only for a partial final batch; with exactly 200 ids both builders are
                // empty here and no extra delete happens.
                if (batchIds.length() > 0) {
                    placeholders.setLength(placeholders.length() - 1);
                    placeholders.append(")");
                    batchIds.setLength(batchIds.length() - 1);
                    AppContextHolder.getAppContext().getContentResolver().delete(deleteUri, whereClause + placeholders, batchIds.toString().split(","));
                }
            } catch (Exception e) {
                Log.e("Dc.PkgUpdateObServerUtils", "deleteFromMarkUpdateTable", e);
            }
        }
    }

    /**
     * Same action, target class and request code 0 on every call, so each call yields a
     * PendingIntent matching the previous one, which lets unregister find the one registered
     * earlier.
     */
    public final PendingIntent createPendingIntent(String action) {
        Intent intent = new Intent(action);
        intent.setClass(AppContextHolder.getAppContext(), IafdReceiver.class);
        return PendingIntent.getBroadcast(AppContextHolder.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    public void unregisterPackageEvent() {
        try {
            // The error catches cover devices where the delegation class or its members are
            // absent; such failures are only logged.
            SemEventDelegationManager semDordeRiaManager = (SemEventDelegationManager) AppContextHolder.getAppContext().getSystemService("semeventdelegator");
            PendingIntent createPendingIntent = createPendingIntent("com.samsung.android.sm.iafd.ACTION_PACKAGE_ADD");
            semDordeRiaManager.unregisterPendingIntent(new IntentFilter("android.intent.action.PACKAGE_ADDED"), createPendingIntent);
        } catch (NoClassDefFoundError | NoSuchFieldError | NoSuchMethodError | Exception e) {
            Log.e("UpdateDailog", "registerPackageChangedEventToSystem", e);
        }
    }

    public void registerPackageEvent(String pkgName) {
        try {
            this.pendingPackages.add(pkgName);
            SemEventDelegationManager semDordeRiaManager = (SemEventDelegationManager) AppContextHolder.getAppContext().getSystemService("semeventdelegator");
            PendingIntent createPendingIntent = createPendingIntent("com.samsung.android.sm.iafd.ACTION_PACKAGE_ADD");
            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            // Unregistering first and then registering with the full pendingPackages list replaces
            // the delegation's package set with the current one.
            semDordeRiaManager.unregisterPendingIntent(intentFilter, createPendingIntent);
            semDordeRiaManager.registerPendingIntent(intentFilter, createPendingIntent, 1, this.pendingPackages);
        } catch (NoClassDefFoundError | NoSuchFieldError | NoSuchMethodError | Exception e) {
            Log.e("UpdateDailog", "registerPackageChangedEventToSystem", e);
        }
    }

    /**
     * The store check below runs for any pkgName, whether or not it was pending.
     */
    public void onPackageAdded(String pkgName, int userId) {
        this.pendingPackages.remove(pkgName);
        if (this.pendingPackages.size() == 0) {
            unregisterPackageEvent();
        }
        TaskRunner.getInstance().execute(() -> handleGoodUpdateFromStore(pkgName, userId));
    }

    private void handleGoodUpdateFromStore(String pkgName, int userId) {
        try {
            String originatingPackageName = AppContextHolder.getAppContext().getPackageManager().getInstallSourceInfo(pkgName).getOriginatingPackageName();
            Log.i("Dc.PkgUpdateObServerUtils", "originatingPkg " + originatingPackageName);
            // The originating package is preferred; when it is null or empty the installer package
            // name is used instead. Any other source than the store package ends without logging
            // or writes.
            if (TextUtils.isEmpty(originatingPackageName)) {
                originatingPackageName = AppContextHolder.getAppContext().getPackageManager().getInstallerPackageName(pkgName);
                Log.i("Dc.PkgUpdateObServerUtils", "getInstallerPackageName " + originatingPackageName);
            }
            if ("com.sec.android.app.samsungapps".equals(originatingPackageName)) {
                PackageInfo packageInfo = PackageManagerWrapper.getPackageInfoAsUser(AppContextHolder.getAppContext(), pkgName, PackageManager.GET_META_DATA, userId);
                if (packageInfo == null) {
                    return;
                }
                int eventId;
                // A row recorded with isGoodUpdate true selects the good-version event; otherwise
                // the plain update event is used.
                if (hasGoodVersionUpdate(pkgName, userId)) {
                    eventId = IafdResourceIds.event_doGoodVersionUpdateFromGS;
                } else {
                    eventId = IafdResourceIds.event_doUpdateFromGS;
                }
                EventLogger.logEvent(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getString(IafdResourceIds.screenID_IAFD_Dialog), AppContextHolder.getAppContext().getString(eventId), pkgName);
                ContentValues contentValues = new ContentValues();
                // The update matches only an existing package/user row; once stamped with the
                // current time, the row ages out through deleteMarksBefore.
                contentValues.put("dateLong", Long.valueOf(System.currentTimeMillis()));
                contentValues.put("newVersionName", packageInfo.versionName);
                contentValues.put("newVersionCode", Long.valueOf(packageInfo.getLongVersionCode()));
                AppContextHolder.getAppContext().getContentResolver().update(GoUpdateMarkColumns.goUpdateMarkUri, contentValues, "packageName=? AND userId=?", new String[]{pkgName, String.valueOf(userId)});
                new IncompatibleAppLogger(AppContextHolder.getAppContext()).reportUpdateEvent(5, packageInfo);
            }
        } catch (Exception e) {
            Log.e("Dc.PkgUpdateObServerUtils", "onPkgAdded ", e);
        }
    }
}
