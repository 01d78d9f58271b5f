/*
 * Stand-in for the clean SDK's zenletra.sdk.ProviderInstallChecker (not in the tree, not served by
 * any registry): whether the package that serves a provider is installed.
 */
package zenletra.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ProviderInstallChecker {
    private ProviderInstallChecker() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
