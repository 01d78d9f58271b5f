/*
 * Controls whether this app shows a launcher icon, and reads which home screen layout the default
 * launcher uses. The layout decides the wording of the toast shown after the change.
 * setAppShortcutVisible is the main entry. It enables one launcher component, disables the other
 * in the opposite direction, and then refreshes or removes shortcuts. isAppIconEnabled reads the
 * enabled state of those same two components back. isHomeOnlyMode resolves the default home
 * package and asks the launcher's content provider for its home mode.
 */
package app.util5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.context.SecurityPrefs;
import notification.NotificationHelper;

public class LauncherIconUtil {
    public final Context context;
    /**
     * Content provider authority that getLauncherHomeMode calls to read the home mode.
     */
    public static final Uri LAUNCHER_URI = Uri.parse("content://com.sec.android.app.launcher.settings");

    public LauncherIconUtil(Context context) {
        this.context = context;
    }

    public final String getHomePackageName() {
        PackageManager packageManager = context.getPackageManager();
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        // Resolves the activity the system would pick for a HOME intent. The method returns null
        // when no default handler resolves.
        ResolveInfo resolveInfo = packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            return resolveInfo.activityInfo.packageName;
        }
        return null;
    }

    public final String getLauncherHomeMode() {
        try {
            // Calls the provider method "get_home_mode" and reads the "homeMode" string from the
            // returned bundle. A null bundle gives null.
            BaseBundle bundle = context.getContentResolver().call(LAUNCHER_URI, "get_home_mode", "homeMode", null);
            if (bundle != null) {
                return bundle.getString("homeMode");
            }
            return null;
        } catch (IllegalArgumentException e) {
            Log.w("Dc.LauncherIconUtil", "check launcher version. ", e);
            return null;
        }
    }

    public boolean isHomeOnlyMode() {
        // Both checks compare without regard to case. A null package or mode makes
        // equalsIgnoreCase return false.
        return "com.sec.android.app.launcher".equalsIgnoreCase(getHomePackageName()) && "home_only_mode".equalsIgnoreCase(getLauncherHomeMode());
    }

    public boolean isAppIconEnabled() {
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, "com.samsung.android.sm.ui.ShortcutIconLauncher"));
        Log.i("Dc.LauncherIconUtil", "app icon state " + state);
        // On first launch, only an explicitly enabled icon component counts. The default state
        // does not.
        if (SecurityPrefs.getInstance(context).isFirstLaunched()) {
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        }
        // After first launch, a disabled finder activity also counts as the icon being shown,
        // because setAppShortcutVisible toggles the two components in opposite directions.
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || context.getPackageManager().getComponentEnabledSetting(
                        new ComponentName(context, "com.samsung.android.sm.external.finder.FinderActivity"))
                        == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public boolean updateAppIcon(boolean isAppIconEnabled, String componentClassName) {
        try {
            SemLog.i("Dc.LauncherIconUtil", "updateAppIcon " + componentClassName + ", show = " + isAppIconEnabled);
            ComponentName componentName = new ComponentName("com.samsung.android.sm_cn", componentClassName);
            // DONT_KILL_APP lets the state change without the app process being stopped. Any
            // exception is logged, and the method returns false.
            context.getPackageManager().setComponentEnabledSetting(componentName,
                    isAppIconEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            return true;
        } catch (Exception e) {
            SemLog.w("Dc.LauncherIconUtil", "updateAppIcon " + componentClassName, e);
            return false;
        }
    }

    public boolean setAppShortcutVisible(boolean visible, boolean makeToast) {
        // Cancels notification 10006 before the components change.
        NotificationHelper.cancelNotification(context, 10006);
        // The two components always get opposite states. The results of these updateAppIcon calls
        // are ignored, so the method returns true even if one of them fails.
        updateAppIcon(visible, "com.samsung.android.sm.ui.ShortcutIconLauncher");
        updateAppIcon(!visible, "com.samsung.android.sm.external.finder.FinderActivity");

        ShortcutHelper shortcutHelper = new ShortcutHelper();
        if (visible) {
            shortcutHelper.refreshShortcuts(context);
        } else {
            shortcutHelper.removeShortcuts(context);
        }
        if (makeToast) {
            boolean isHomeOnlyMode = isHomeOnlyMode();
            // Chooses one of four messages, by visibility and by home-only mode, each formatted
            // with the app name.
            String toastMsg = visible
                    ? context.getString(isHomeOnlyMode ? R.string.ps_added_to_home_screen : R.string.ps_added_to_apps_screen, context.getString(R.string.app_name))
                    : context.getString(isHomeOnlyMode ? R.string.ps_remove_from_home_screen : R.string.ps_remove_from_apps_screen, context.getString(R.string.app_name));
            Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
