/*
 * Maps dialogType 1 to 4 to the WebView uninstall, clear-cache, crash and storage-full dialogs.
 * Any other value, including -1 for a missing extra, gives null, so nothing is shown.
 */
package errordialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

/**
 * Dialog factory for the basic dialog types
 */
public abstract class LegacyDialogFactory {
    public static Dialog createDialog(Context context, Intent intent) {
        switch (intent.getIntExtra("dialogType", -1)) {
            case 1:
                return new WebViewUninstallDialog(context).createDialog(intent);
            case 2:
                return new ClearCacheDialog(context).init(intent);
            case 3:
                return new AppCrashDialog(context).createDialog(intent);
            case 4:
                return new StorageFullDialog(context).createDialog(intent);
        }
        return null;
    }
}
