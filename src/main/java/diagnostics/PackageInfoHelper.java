/*
 * Looks up package metadata through PackageManager. One method reads another installed package's
 * version code on every call. The other two memoize this app's own PackageInfo and version name in
 * static fields, and getVersionName reads through getPackageInfo2, so both caches fill on the
 * first successful call.
 */
package diagnostics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import diagmonlog.DiagmonLog;

public abstract class PackageInfoHelper {
    public static String cachedVersionName;
    public static PackageInfo cachedPackageInfo;

    /**
     * Not cached; returns 0 after logging when the package is not installed.
     */
    public static int getDmaVersionCode(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager()
                    .getPackageInfo("com.sec.android.diagmonagent", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DiagmonLog.log("DMA Client is not exist");
        }
        return version;
    }

    public static String getVersionName(Context context) {
        // A failed lookup caches the empty fallback, so later calls never retry the lookup.
        if (PackageInfoHelper.cachedVersionName == null) {
            PackageInfo info =  getPackageInfo2(context);
            if(info!=null) {
                cachedVersionName = info.versionName;
            } else {
                cachedVersionName = "";
            }
        }
        return PackageInfoHelper.cachedVersionName;
    }

    public static PackageInfo getPackageInfo2(Context context) {
        // Unlike the version name, a failed lookup leaves this cache null, so the next call
        // queries again.
        if (PackageInfoHelper.cachedPackageInfo == null) {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfoHelper.cachedPackageInfo = pm.getPackageInfo(pkgName, 4096);
                } catch (PackageManager.NameNotFoundException e) {
                    DiagmonLog.log(pkgName + " is not found");
                }
            }
        }
        return PackageInfoHelper.cachedPackageInfo;
    }
}
