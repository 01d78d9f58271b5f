package app.category.item;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * One shared, non-cancelable progress dialog with a message, shown while files are deleted or
 * apps uninstalled. Showing again replaces the dialog that is up.
 */
public final class ProgressDialogHelper {
    private static final String TAG = "ProgressDialogHelper";
    private static ProgressDialog dialog;

    private ProgressDialogHelper() {
    }

    public static synchronized void show(Context context, String message) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (RuntimeException e) {
            Log.w(TAG, "show failed: " + e.getMessage());
            dialog = null;
        }
    }

    public static synchronized void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "dismiss failed: " + e.getMessage());
            }
            dialog = null;
        }
    }

    public static void showProgress(Context context, String message) {
        show(context, message);
    }

    public static void dismissProgress() {
        dismiss();
    }
}
