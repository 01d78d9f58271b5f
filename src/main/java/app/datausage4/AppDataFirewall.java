/*
 * Looks up the uid of each package in a fixed list and passes it to ManageAppDataManager with true
 * for both the mobile-data rule and the Wi-Fi rule. setFirewallRulesAsync runs the same work on a
 * new thread, so callers on the main thread are not blocked by package lookups or rule updates.
 */
package app.datausage4;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.sm.datausage.wrapper.ManageAppDataManager;

public class AppDataFirewall {

    public static String[] packageNames = {
            "com.samsung.accessory",
            "com.samsung.android.app.watchmanager",
            "com.samsung.android.gearpplugin",
            "com.samsung.accessory.popcornmgr",
            "com.samsung.android.waterplugin"
    };

    /**
     * Each call starts its own thread, and nothing prevents two runs from overlapping.
     */
    public void setFirewallRulesAsync(Context context) {
        new Thread(() -> {
            setFirewallRules(context);
        }).start();
    }

    public static void setFirewallRules(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // A package that is not installed is logged and skipped, so the remaining packages
            // still get their rules.
            for (String packageName : packageNames) {
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    ManageAppDataManager.getInstance(context).setFirewallRuleMobileData(applicationInfo.uid, true);
                    ManageAppDataManager.getInstance(context).setFirewallRuleWifi(applicationInfo.uid, true);
                    continue;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("Dc.ManageAppDataUtils", "NameNotFoundException:" + packageName);
                }
            }
        } catch (NullPointerException e2) {
            Log.e("Dc.ManageAppDataUtils", "NullPointerException:", e2);
        }
    }
}
