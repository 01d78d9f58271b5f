/*
 * Static helpers that run PackageManager and Context calls for a given user id and turn failures
 * into return values: null, -1, false, or an exception that is printed and ignored. Cache clearing
 * and package deletion report completion through the two callback interfaces, which the platform's
 * observer stubs invoke.
 */
package com.samsung.android.sm.iafd.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.text.TextUtils;

import java.util.List;

public class PackageManagerWrapper {
    public interface ClearAppCacheCallback {
        void onCacheCleared(boolean succeeded);
    }

    /**
     * Returns false without calling the platform for a null or empty name. A true result means
     * only that the request was issued; the outcome arrives later through the callback, which may
     * be null.
     */
    public static boolean deleteApplicationCacheFilesAsUser(Context context, String packageName, int userId,
            final ClearAppCacheCallback clearAppCacheCallback) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        packageManager.deleteApplicationCacheFilesAsUser(packageName, userId, new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) {
                if (clearAppCacheCallback != null) {
                    clearAppCacheCallback.onCacheCleared(succeeded);
                }
            }
        });
        return true;
    }

    public interface DeletePkgCallback {
        void onPkgDelete(String pkgName, int returnCode);
    }

    /**
     * Flags are 0. The callback receives the pkgName passed in here, not the name the observer
     * reports, and a null callback drops the result.
     */
    public static void deletePackageAsUser(Context context, final String pkgName, int userId,
            final DeletePkgCallback callback) {

        PackageManager packageManager = context.getPackageManager();
        packageManager.deletePackageAsUser(pkgName, new IPackageDeleteObserver.Stub() {
            @Override
            public void packageDeleted(String packageName, int returnCode) {
                if (callback != null) {
                    callback.onPkgDelete(pkgName, returnCode);
                }
            }
        }, 0, userId);
    }

    /**
     * Looks first for a MAIN activity in CATEGORY_INFO, then falls back to CATEGORY_LAUNCHER. For
     * example, a package that has only a launcher activity gets an empty first result and a match
     * on the second query. Returns null when both queries come back null or empty.
     */
    public static Intent getLaunchIntentForPackageAsUser(Context context, String pkgName, int userId) {
        PackageManager pm = context.getPackageManager();

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_INFO);
        i.setPackage(pkgName);

        List<ResolveInfo> resolveList = pm.queryIntentActivitiesAsUser(i, 0, userId);
        if (resolveList == null || resolveList.isEmpty()) {
            i.removeCategory(Intent.CATEGORY_INFO);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setPackage(pkgName);

            resolveList = pm.queryIntentActivitiesAsUser(i, 0, userId);
        }

        if (resolveList != null && !resolveList.isEmpty()) {
            // The copy keeps the action, category and package, adds NEW_TASK and pins the
            // component of the first match.
            Intent launchIntent = new Intent(i);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setClassName(resolveList.get(0).activityInfo.packageName, resolveList.get(0).activityInfo.name);
            return launchIntent;
        }

        return null;
    }

    public static PackageInfo getPackageInfoAsUser(Context context, String packageName, int flags, int userId) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfoAsUser(packageName, flags, userId);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo;
    }

    public static int getPackageUidAsUser(Context context, String packageName, int userId) {
        int uid;
        try {
            uid = context.getPackageManager().getPackageUidAsUser(packageName, userId);
        } catch (Exception e) {
            e.printStackTrace();
            uid = -1;
        }
        return uid;
    }

    /**
     * Exceptions are printed and swallowed, so the caller cannot tell whether the activity
     * started.
     */
    public static void startActivityAsUser(Context context, Intent intent, int userId) {
        try {
            context.startActivityAsUser(intent, UserHandle.of(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
