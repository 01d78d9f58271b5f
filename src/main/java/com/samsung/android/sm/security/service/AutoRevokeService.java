/*
 * Started-only service that, on its auto-revoke action, stops each detected app and withdraws its
 * sensitive permissions in every user profile of the current user. The app list arrives as PkgUid
 * parcelables in the intent. For each package and each profile it looks up the package, kills its
 * uid, then revokes each requested permission that appears as a key in
 * RccProvider.permissionGroups. Each kill and each revoke is caught separately, so one failure
 * only logs and the loops continue.
 */
package com.samsung.android.sm.security.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.wrapper.SemPackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util6.SepGlobalCompat;

import app.highcpu.contract.RccProvider;

public class AutoRevokeService extends Service {
    /**
     * Binding is not supported; the service is driven only through startService intents.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_NOT_STICKY on every path means the system does not recreate the service after killing
     * it. Actions other than auto-revoke are ignored.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if ("com.samsung.android.sm.ACTION_START_AUTO_REVOKE_SERVICE".equals(action)) {
            revokeUnsafePermissions(intent);
        }
        return START_NOT_STICKY;
    }

    /**
     * 结束检测到的应用进程，并在所有用户下撤销其敏感权限
     *
     * @param argStartIntent 启动自动撤销的Intent
     */
    public void revokeUnsafePermissions(Intent argStartIntent) {
        if (argStartIntent == null) {
            return;
        }
        // The extra name must match the sender's key exactly. A missing or empty list ends the
        // call before any system service is fetched.
        ArrayList pkgUidList = argStartIntent.getParcelableArrayListExtra("ley_detected_app_list");
        if (pkgUidList == null || pkgUidList.isEmpty()) {
            return;
        }
        UserManager um = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);
        List userProfiles = um.getUserProfiles();
        ActivityManager activityManager = (ActivityManager) getApplication()
            .getSystemService(Context.ACTIVITY_SERVICE);
        for (Iterator i = pkgUidList.iterator(); i.hasNext(); ) {
            String pkgName = ((PkgUid) i.next()).getPackageName();
            for (Iterator j = userProfiles.iterator(); j.hasNext(); ) {
                UserHandle user      = (UserHandle) j.next();
                // Looks the package up under this profile's user id. A null result skips the
                // profile entirely, with no kill and no revocation.
                PackageInfo pkgInfo = SemPackageManager
                    .getPackageInfo(getApplicationContext(), pkgName, 4096, SepGlobalCompat.getUserIdentifier(user));
                if (pkgInfo == null) {
                    continue;
                }
                try {
                    // The uid differs per user, so a kill happens once for each profile where the
                    // package is found. NoSuchMethodError is caught along with exceptions, so a
                    // missing method only logs and revocation still proceeds.
                    activityManager.killUid(pkgInfo.applicationInfo.uid, "malware");
                    Log.i("Dc.AutoRevokeService", "kill " + pkgName + " uid " + pkgInfo.applicationInfo.uid);
                } catch (NoSuchMethodError|Exception e) {
                    Log.e("Dc.AutoRevokeService", "semKilluid ", e);
                }
                String[] requestedPermissions = pkgInfo.requestedPermissions;
                if (requestedPermissions == null || requestedPermissions.length == 0) {
                    continue;
                }
                int length = requestedPermissions.length;
                for (int index = 0; index < length; index++) {
                    String permission = requestedPermissions[index];
                    // Only permissions present as keys in permissionGroups are revoked; every
                    // other requested permission is left as it is.
                    if (RccProvider.permissionGroups.get(permission) != null) {
                        try {
                            Log.i("Dc.AutoRevokeService", "revoke permission " + permission + " of " + pkgName);
                            // Apps targeting API 23 or later use runtime permissions and go
                            // through revokePermission. Older apps take the compat call instead.
                            if (pkgInfo.applicationInfo.targetSdkVersion >= 23) {
                                SemPackageManager
                                    .revokePermission(getApplicationContext(), pkgName, permission, user);
                            } else {
                                SemPackageManager
                                    .revokePermissionCompact(getApplicationContext(), pkgName, permission, user);
                            }
                        } catch (Exception | Error ex) {
                            Log.e("Dc.AutoRevokeService", "revoke permission " + permission + " of " + pkgName, ex);
                        }
                    }
                }
            }
        }
    }
}
