/*
 * Chooses a dialog from the intent's dialogType extra: the tracking clear-cache dialog for 2, the
 * linked crash dialog for 3, the update dialog for 6 and the incompatible-app dialog for 5. Every
 * other value, including -1 for a missing extra, goes to LegacyDialogFactory.
 */
package errordialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

/**
 * Dialog factory that falls back to LegacyDialogFactory for other dialog types
 */
public abstract class DialogFactory {
    public static Dialog createDialog(Context context, Intent intent) {
        switch (intent.getIntExtra("dialogType", -1)) {
            case 2:
                return new ClearCacheTrackingDialog(context).init(intent);
            case 3:
                return new AppCrashUpdateLinkDialog(context).createDialog(intent);
            case 6:
                return new AppUpdateDialog(context).createUpdateDialog(intent);
            case 5:
                return new IncompatibleAppDialog(context).createUpdateDialog(intent);
        }
        return LegacyDialogFactory.createDialog(context, intent);
    }
}
