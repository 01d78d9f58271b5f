/*
 * Receiver that records an app version check result. It acts only when the checked package
 * declares the UPDATE_EXISTS permission with normal protection, requests DELETE_PACKAGES, and the
 * broadcast was addressed to this package. It then stores the check time and the reported version
 * code. When WelmeNixUtils says the target package is not up to date, it stores result code 2.
 */
package com.samsung.android.sm.external.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.samsung.android.util.SemLog;

import app.util5.WelmeNixUtils;

import app.context.SecurityPrefs;

public class AppVersionUpdateReceiver extends BroadcastReceiver {

    /**
     * Falls back to this app's own package when the packageName extra is absent.
     */
    public String getTargetPackage(Context context, Intent intent) {
        return intent.getStringExtra("packageName") != null
            ? intent.getStringExtra("packageName") : context.getPackageName();
    }

    /**
     * Both conditions must hold. Any exception, including NameNotFoundException when the package
     * is not installed, returns false.
     */
    public boolean hasUpdatePermissions(Context context) {
        boolean samsungAppsUpdate = false;
        boolean deletePackage = false;
        try {
            PackageInfo samsungApps = context.getPackageManager()
                .getPackageInfo("com.sec.android.app.samsungapps", PackageManager.GET_PERMISSIONS);

            if (samsungApps != null) {
                PermissionInfo[] permissions = samsungApps.permissions;

                if (permissions != null && permissions.length > 0) {
                    for (PermissionInfo p : permissions) {
                        // Only the exact UPDATE_EXISTS name with normal protection counts; the
                        // same name at another protection level is ignored.
                        if (p.getProtection() == PermissionInfo.PROTECTION_NORMAL) {
                            if ("com.sec.android.app.samsungapps.accesspermission.UPDATE_EXISTS"
                                .equals(p.name)) {
                                samsungAppsUpdate = true;
                                break;
                            }
                        }
                    }
                }

                String[] requestedPermissions = samsungApps.requestedPermissions;
                // A null requestedPermissions array throws here, and the catch below turns that
                // into false.
                for (String p : requestedPermissions) {
                    if (Manifest.permission.DELETE_PACKAGES.equals(p)) {
                        deletePackage = true;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            SemLog.e("DC.AppVersionUpdateReceiver", "err", e);
            return false;
        }

        return samsungAppsUpdate && deletePackage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SemLog.d("DC.AppVersionUpdateReceiver", "Received: " + intent.getAction());
        // check legitimate
        if (!hasUpdatePermissions(context) || !context.getPackageName()
            .equals(intent.getPackage())) {
            return;
        }

        String versionCode = intent.getStringExtra("versionCode");
        String packageName = getTargetPackage(context, intent);
        SemLog.d("DC.AppVersionUpdateReceiver",
            "package: " + packageName + " versionCode : " + versionCode);

        if (packageName != null) {
            SecurityPrefs.getInstance(context)
                .setLastAppVersionUpdateCheckTime(System.currentTimeMillis());
            // versionCode is stored as given, even when it is null because the extra is missing.
            SecurityPrefs.getInstance(context).setCheckedVersion(packageName, versionCode);

            boolean isUpdateAvailable = !new WelmeNixUtils().isUpToDate(context, packageName);
            if (isUpdateAvailable) {
                // Only a detected update writes a result code; when the package is up to date, the
                // previously stored code is left as it was.
                SecurityPrefs.getInstance(context).setAppUpdateCheckResultCode("2");
            }
        }
    }
}
