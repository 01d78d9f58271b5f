/*
 * Builds the intents used to open other screens. Some target an explicit activity class in another
 * package. Others carry an action restricted to this app's own package, plus a boolean marker
 * extra. One asks a system service to apply a policy to a list of packages. Each builder returns a
 * fresh Intent, so callers can add flags or extras without affecting other callers.
 */
package util.request;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class SettingsIntents {
    /** This app's package, which the in-app intents and component changes target. */
    public static final String PACKAGE_NAME = "com.samsung.android.sm_cn";

    public static String getPackageName() {
        return PACKAGE_NAME;
    }

    public static String getTargetPackage() {
        return PACKAGE_NAME;
    }

    public static Intent appLockIntent() {
        return componentIntent("com.samsung.android.applock", "com.samsung.android.applock.settings.AppLockSettingsActivity");
    }

    public static Intent appManagementIntent() {
        return alreToIntent("com.samsung.android.sm.ACTION_APP_MANAGEMENT");
    }

    public static Intent batteryIntent() {
        return alreToIntent("com.samsung.android.sm.ACTION_BATTERY");
    }

    /**
     * The package list goes under the PACKAGE_NAME extra key. The intent names no target package
     * or component, so anything matching the action may receive it.
     */
    public static Intent autorunPolicyIntent(ArrayList pkgList) {
        Intent intent = new Intent("com.samsung.android.server.am.ACTION_UI_TRIGGER_POLICY");
        intent.putExtra("POLICY_NAME", "autorun");
        intent.putExtra("PACKAGE_NAME", pkgList);
        return intent;
    }

    public static Intent firewallIntent() {
        Intent component = componentIntent("com.sec.android.app.firewall", "com.sec.android.app.firewall.TabMainActivity");
        component.setData(Uri.parse("0"));
        return component;
    }

    public static Intent dataUsageIntent() {
        return alreToIntent("com.samsung.android.sm.ACTION_DATA_USAGE");
    }

    /**
     * Sets both the class and the package, so the intent resolves only to that exact activity.
     */
    public static Intent componentIntent(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setClassName(pkg, cls);
        intent.setPackage(pkg);
        return intent;
    }

    /**
     * Restricts resolution to this app's package and adds a boolean extra that the receiving
     * screen can read to tell where it was opened from.
     */
    public static Intent alreToIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage("com.samsung.android.sm_cn");
        intent.putExtra("from_smart_manager_dashboard", true);
        return intent;
    }

    public static Intent ramIntent() {
        return alreToIntent("com.samsung.android.sm.ACTION_RAM");
    }

    public static Intent securityIntent() {
        return alreToIntent("com.samsung.android.sm.ACTION_SECURITY");
    }

    public static Intent spamFilterIntent() {
        return componentIntent("com.sec.android.app.firewall", "com.sec.android.app.firewall.ui.settings.SpamFilterSettingsActivity");
    }

    public static Intent storageIntent() {
        return alreToIntent("com.samsung.android.sm.ACTION_STORAGE");
    }

    public static Intent utilitiesIntent() {
        return alreToIntent("com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY");
    }
}
