package app.datausage;

import android.content.Context;

import com.samsung.android.sm.datausage.wrapper.ManageAppDataManager;

/**
 * Network rules the database upgrades apply once to the installed apps, each on a background thread.
 */
public class ManageAppDataPolicy {

    private final Context context;

    public ManageAppDataPolicy(Context context) {
        this.context = context;
    }

    /**
     * Apps set to use mobile data only get their Wi-Fi rule closed.
     */
    public void applyMobileOnlyRulesAsync() {
        new Thread(() -> {
            ManageAppDataManager manager = ManageAppDataManager.getInstance(context);
            for (Integer uid : manager.getInstalledAppList().keySet()) {
                if (manager.isMobileDataOnlyApp(uid)) {
                    manager.setFirewallRuleWifi(uid, false);
                }
            }
        }).start();
    }

    /**
     * Every app whose Wi-Fi rule is closed gets it opened again.
     */
    public void disableWifiRulesAsync() {
        new Thread(() -> {
            ManageAppDataManager manager = ManageAppDataManager.getInstance(context);
            for (Integer uid : manager.getInstalledAppList().keySet()) {
                if (!manager.getFirewallRuleWifi(uid)) {
                    manager.setFirewallRuleWifi(uid, true);
                }
            }
        }).start();
    }
}
