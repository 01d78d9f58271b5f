/*
 * Kills and strips permissions from each app in the incoming list, as a queued background job. The
 * list arrives as PkgUid parcelables under the "ley_detected_app_list" extra, which
 * RccAppDetailActivity fills before calling enqueueRevoke. Each package is handled in every
 * profile of the running user. For each profile the app is killed first, then each requested
 * permission that has an entry in RccContract.permissionGroupMap is revoked.
 */
package com.samsung.android.sm.security.riskcontrol.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.wrapper.FWApiWrapper;
import com.samsung.android.sm.wrapper.SemPackageManager;

import app.battery.contract.RccContract;

import java.util.ArrayList;
import java.util.List;

public class AutoRevokeService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }
        // The key must match the one the sender uses; a missing or empty list ends the job with no
        // work.
        ArrayList<PkgUid> detectedAppList = intent.getParcelableArrayListExtra("ley_detected_app_list");
        if (detectedAppList == null || detectedAppList.isEmpty()) {
            return;
        }
        UserManager userManager = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);
        // A package installed in two profiles is killed and revoked in both, once per profile.
        final List<UserHandle> profiles = userManager.getUserProfiles();
        ActivityManager activityManager = ((ActivityManager) getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
        for (PkgUid pkg : detectedAppList) {
            String app = pkg.getPackageName();
            for (UserHandle user : profiles) {
                PackageInfo packageInfo = SemPackageManager
                        .getPackageInfo(getApplicationContext(), app, PackageManager.GET_PERMISSIONS,
                                user.getIdentifier());
                // If the package is missing in this profile, or requests no permissions, it is
                // skipped entirely and is not killed either.
                if (packageInfo == null) {
                    continue;
                }
                String[] permissions = packageInfo.requestedPermissions;
                if (permissions == null || permissions.length == 0) {
                    continue;
                }
                ApplicationInfo applicationInfo = FWApiWrapper
                        .packageManager_getApplicationInfoAsUser(getApplicationContext(), app,
                                user.getIdentifier());
                if (applicationInfo == null) {
                    continue;
                }
                // A failed kill is only logged, so permission revocation still runs for that uid.
                try {
                    activityManager.killUid(applicationInfo.uid, "malware");
                    Log.i("Dc.AutoRevokeService", "kill " + app + " uid " + applicationInfo.uid);
                } catch (Exception e) {
                    Log.e("Dc.AutoRevokeService", "semKilluid ", e);
                }
                // Only permissions found in the map are revoked; any other requested permission is
                // left as it is.
                for (String permission : packageInfo.requestedPermissions) {
                    if (RccContract.permissionGroupMap.get(permission) != null) {
                        Log.i("Dc.AutoRevokeService", "revoke permission " + permission + " of " + app);
                        // Apps targeting API 23 or higher have runtime permissions and use
                        // revokePermission; older targets go through revokePermissionCompact.
                        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                            SemPackageManager.revokePermission(getApplicationContext(), app, permission, user);
                        } else {
                            SemPackageManager
                                    .revokePermissionCompact(getApplicationContext(), app, permission, user);
                        }
                    }
                }
            }
        }
    }

    public static void enqueueRevoke(Context context, Intent intent) {
        // JobIntentService needs the same job id for every enqueue of one service class, so 2000
        // is used on every call.
        enqueueWork(context, AutoRevokeService.class, 2000, intent);
    }
}
