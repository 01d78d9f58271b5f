/*
 * Builds and shows a system-level alert for one payment-safety scan result, chosen by the string
 * resource id passed as the type. The type picks the message, the positive button text and the
 * settings screen that button opens. For a single suspicious app, the Wi-Fi check and the USB
 * check, the button first tries to act directly. It falls back to opening the screen only when
 * that action returns false. The shown dialog is kept in one field so that cancelDialog can close
 * it from any button or cancel path, and a new dialog closes the previous one first.
 */
package payment2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.security.MalwareUninstaller;
import app.threat2.PaymentUtils;
import app.threat2.ThreatDb;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import app.util5.PkgUtils;

public class PaymentScanResultDialog {
    private static final String TAG = "Dc." + PaymentScanResultDialog.class.getSimpleName();
    /**
     * Holds the most recently created dialog; cancelDialog acts on whatever this points to.
     */
    public AlertDialog dialog;

    /**
     * Closes the dialog only if it is showing; a failure while dismissing is logged and swallowed.
     */
    public void cancelDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "cancelDialog", e);
        }
    }

    public void showResultDialog(final Context context, final int type) {
        // Dismisses any dialog still open so that only one result dialog is visible at a time.
        cancelDialog();
        // Apps are loaded only for the app-scan type and are null for every other type; later code
        // reads them only after checking the type.
        final ArrayList<PkgUid> apps =
                type == R.string.pay_safety_app_scan_title ? new ThreatDb(context).getFilteredApps(true) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context,
                androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(R.string.pay_safety_title);
        // Default button text and security action, kept unless a case below overrides them.
        int buttonText = R.string.pay_safety_general_threat_dialog_detail_button_text;
        final Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_SECURITY");
        switch (type) {
            case R.string.pay_safety_app_scan_title:
                // Exactly one app names it in the message and offers uninstall. Any other count,
                // including zero, uses the plural message with the count inserted.
                if (apps.size() == 1) {
                    builder.setMessage(context.getResources().getString(
                            R.string.pay_safety_a_suspicious_app_dialog_description,
                            new PkgUtils(context).getLabel(apps.get(0))));
                    buttonText = R.string.app_uninstall;
                } else {
                    builder.setMessage(context.getResources().getQuantityString(
                            R.plurals.pay_safety_found_suspicious_apps_dialog_description,
                            apps.size(),
                            apps.size()));
                }
                break;
            case R.string.pay_safety_usb_scan_title:
                builder.setMessage(R.string.pay_safety_usb_dialog_description);
                // For the USB check, the button leads to developer settings instead of the
                // security screen.
                intent.setAction("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                buttonText = R.string.power_share_turn_off;
                break;
            case R.string.pay_safety_root_scan_title:
                builder.setMessage(R.string.pay_safety_root_dialog_description);
                break;
            case R.string.pay_safety_wifi_scan_title:
                builder.setMessage(R.string.pay_safety_wifi_dialog_description);
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                buttonText = R.string.pay_safety_wifi_disconnect;
                break;
            default:
                builder.setMessage(R.string.pay_safety_general_threat_dialog_description);
                break;
        }
        builder.setPositiveButton(context.getString(buttonText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Each branch returns only when its direct action succeeds. If the action
                        // fails, or the type has no direct action, control falls through and opens
                        // the prepared settings screen.
                        if (type == R.string.pay_safety_app_scan_title && apps.size() == 1) {
                            if (new MalwareUninstaller(context).uninstall(apps.get(0))) {
                                cancelDialog();
                                return;
                            }
                        } else if (type == R.string.pay_safety_wifi_scan_title) {
                            if (PaymentUtils.disconnectWifi()) {
                                PaymentUtils.cancelNotification(context);
                                cancelDialog();
                                return;
                            }
                        } else if (type == R.string.pay_safety_usb_scan_title) {
                            if (PaymentUtils.turnOffAdb()) {
                                cancelDialog();
                                return;
                            }
                        }
                        intent.putExtra("from_result_dialog", true);
                        // NEW_TASK is needed because the context may not be an activity. CLEAR_TOP
                        // reuses an existing instance of the target screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        cancelDialog();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.scpm_badapp_ignore),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog();
                    }
                });
        // Back and outside touches cannot close the dialog, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelDialog();
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Marks the window as a system dialog so it can appear over other apps.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
        // A failure to show is logged rather than thrown, leaving the field pointing at an unshown
        // dialog.
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }
}
