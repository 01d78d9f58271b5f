/*
 * Collects the package names of installed applications from PackageManager, optionally leaving out
 * system apps.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstalledPackageLister {

    public InstalledPackageLister() {

    }

    /**
     * The inner do-while skips an entry only when withSystemApp is false and FLAG_SYSTEM or
     * FLAG_UPDATED_SYSTEM_APP is set, so updated preinstalled apps are left out as well. The outer
     * loop ends only through the return once the iterator is exhausted, and names keep the order
     * PackageManager gave.
     */
    public ArrayList getInstalledPackageNames(Context context, boolean withSystemApp) {
        PackageManager pManager = context.getPackageManager();
        List packages = pManager.getInstalledApplications(PackageManager.GET_META_DATA);
        ArrayList appList = new ArrayList();
        Iterator iter = packages.iterator();

        while (true) {
            ApplicationInfo appInfo;
            do {
                if (!iter.hasNext()) {
                    return appList;
                }

                appInfo = (ApplicationInfo) iter.next();
            } while (!withSystemApp && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0));

            appList.add(appInfo.packageName);
        }
    }
}
