/*
 * Static helpers over PackageManager for clearing an app's cache with an asynchronous result,
 * looking up package info for a given user, and revoking runtime permissions while also updating
 * their permission flags. The compact revoke variant also sets the app-op tied to the permission
 * for the package's UID. Lookup failures are printed and turned into null rather than thrown.
 */
package com.samsung.android.sm.wrapper;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;

public class SemPackageManager {
    public static final int FLAG_PERMISSION_ONE_TIME = 65536;

    public interface ClearAppCacheCallback {
        void onCacheCleared(boolean succeeded);
    }

    /**
     * Returns true once the request is submitted, not when clearing finishes; the outcome arrives
     * later through the callback, which may be null.
     */
    public static boolean clearApplicationCacheFiles(final Context mContext, String packageName, final ClearAppCacheCallback callback) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        mContext.getPackageManager().deleteApplicationCacheFiles(packageName, new IPackageDataObserver.Stub() {
            // The package name passed in here is ignored; only the success flag reaches the
            // callback.
            public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                if (callback != null) {
                    callback.onCacheCleared(succeeded);
                }
            }
        });
        return true;
    }

    public static PackageInfo getPackageInfo(Context mContext, String mPackageName, int infoFlags, int userHandle) {
        try {
            // Any exception, including a missing package, yields null, so callers must check the
            // result.
            return mContext.getPackageManager().getPackageInfoAsUser(mPackageName, infoFlags, userHandle);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isAppDisabled(Context context, String packageName, int userId) {
        // Reflects only the auto-disabled state the package manager reports for that user.
        // AOSP keeps no auto-disabled state for packages.
        return false;
    }

    public static void revokePermission(Context context, String pkgName, String permission) {
        PackageManager packageManager = context.getPackageManager();
        // This overload acts on the calling process's own user; the other overloads take an
        // explicit UserHandle.
        packageManager.revokeRuntimePermission(pkgName, permission, UserHandle.of(UserHandle.myUserId()));
        packageManager.updatePermissionFlags(permission, pkgName, 65611, 64, UserHandle.of(UserHandle.myUserId()));
    }

    public static void revokePermissionCompact(Context context, String pkgName, String permission, UserHandle userHandle) {
        PackageManager packageManager = context.getPackageManager();
        packageManager.revokeRuntimePermission(pkgName, permission, userHandle);
        packageManager.updatePermissionFlags(permission, pkgName, 65611, 8, userHandle);
        // permissionToOp returns null for permissions with no matching app-op, and then only the
        // revoke and the flag update take place.
        String op = AppOpsManager.permissionToOp(permission);
        if (op != null) {
            try {
                // The app-op mode is set per UID, so it applies to every package sharing that UID;
                // a missing package is printed and the app-op is left unchanged.
                int uid = packageManager.getPackageUidAsUser(pkgName, userHandle.getIdentifier());
                ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setUidMode(op, uid, 1);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void revokePermission(Context context, String pkgName, String permission, UserHandle userHandle) {
        PackageManager packageManager = context.getPackageManager();
        packageManager.revokeRuntimePermission(pkgName, permission, userHandle);
        packageManager.updatePermissionFlags(permission, pkgName, 65611, 64, userHandle);
    }
}
