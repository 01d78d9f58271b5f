package app.util5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import java.util.Collections;

/**
 * The app's dynamic launcher shortcut "Remove from home/apps screen", which starts
 * ACTION_REMOVE_HOME_ICON (RemoveHomeIconActivity). It is offered only while the app icon is
 * shown, and its label names the screen the icon is on.
 */
public class ShortcutHelper {
    public static final String REMOVE_SHORTCUT_ID = "remove_home_icon";

    public void refreshShortcuts(Context context) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        try {
            if (new LauncherIconUtil(context).isAppIconEnabled()) {
                manager.setDynamicShortcuts(Collections.singletonList(buildRemoveShortcut(context)));
            } else {
                manager.removeAllDynamicShortcuts();
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.w("ShortcutHelper", "refreshShortcuts", e);
        }
    }

    public void removeShortcuts(Context context) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager != null) {
            manager.removeAllDynamicShortcuts();
        }
    }

    /**
     * Relabels the shortcut if it is there (after a locale or launcher change); otherwise the
     * shortcuts are set up again.
     */
    public void updateRemoveShortcut(Context context) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        boolean present = false;
        for (ShortcutInfo info : manager.getDynamicShortcuts()) {
            present |= REMOVE_SHORTCUT_ID.equals(info.getId());
        }
        if (present) {
            manager.updateShortcuts(Collections.singletonList(buildRemoveShortcut(context)));
        } else {
            refreshShortcuts(context);
        }
    }

    public final ShortcutInfo buildRemoveShortcut(Context context) {
        boolean homeScreen = new LauncherIconUtil(context).isHomeOnlyMode() && !DesktopModeUtils.isDexMode(context);
        String label = context.getString(R.string.remove_shortcut_from_ps,
                context.getString(homeScreen ? R.string.home_screen : R.string.apps_screen));
        Intent intent = new Intent("com.samsung.android.sm.ACTION_REMOVE_HOME_ICON");
        intent.setPackage(context.getPackageName());
        return new ShortcutInfo.Builder(context, REMOVE_SHORTCUT_ID)
                .setShortLabel(label)
                .setLongLabel(label)
                .setIcon(Icon.createWithResource(context, R.mipmap.icon_launcher_sm))
                .setIntent(intent)
                .build();
    }
}
