/*
 * Shared base for the builder-based error dialogs. It holds the context, supplies the alert theme,
 * resolves an app label from the intent's package and user extras, and creates click listeners
 * that run a subclass hook and then close the dialog.
 */
package errordialog;

import com.samsung.android.sm_cn.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;


/**
 * Provide general error dialog support
 */
public abstract class BaseErrorDialog {
    public Context context;

    public BaseErrorDialog(Context context) {
        this.context = context;
    }

    public int getThemeResId() {
        return R.style.Theme_AppCompat_DayNight_Dialog_Alert;
    }
    /**
     * The label comes from the package's application info for the given user, with user 0 when the
     * extra is absent. If the package is not found, the raw package name is returned, which is
     * null when that extra is missing. Callers treat an empty result as no dialog.
     */
    public String getPackageLabel(Intent intent) {
        final int userId = intent.getIntExtra("userId", 0);
        final String pkgName = intent.getStringExtra("pkgName");
        final PackageInfo packageInfo = PackageManagerWrapper.getPackageInfoAsUser(context, pkgName, PackageManager.GET_META_DATA, userId);
        if (packageInfo != null) {
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        return pkgName;
    }

    public final DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The hook runs before dismiss, so a subclass can log or start an activity while
                // the dialog is still open.
                onCancelClicked();
                dialog.dismiss();
            }
        };
    }

    public final DialogInterface.OnClickListener createActionListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onActionClicked();
                dialog.dismiss();
            }
        };
    }

    public abstract void onCancelClicked();

    public abstract void onActionClicked();
}
