/*
 * Runs as a blocking dialog before a flagged app is launched, with the intent carrying the package
 * name and an IntentSender for the launch. Choosing open anyway records the open state, and if the
 * checkbox was ticked stops the dialog from being shown again; it then fires the IntentSender on a
 * background thread and finishes. Choosing uninstall hands the package to MalwareUninstaller. The
 * status bar is restricted while the activity is resumed and restored on pause, and both button
 * listeners are wrapped so the real listener is dropped once the dialog window detaches.
 */
package com.samsung.android.sm.security.ui;

import android.app.Dialog;
import android.app.SemStatusBarManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ButtonBarLayout;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import app.util5.PkgUtils;
import app.riskcontrol.RiskAppRepo;
import app.security.MalwareUninstaller;
import app.util6.DeviceFeatures;

public class RccStartAppDialog extends AppCompatActivity {

    private static final String TAG = "RccStartAppDialogActivity";

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Context context;
    private SemStatusBarManager statusBarManager;

    // The input
    private String packageName;
    /**
     * Fired only by the open-anyway button; when it is null that button does nothing.
     */
    private IntentSender intentSender;

    // State
    private boolean notShowAgain;
    private CheckBox notShowAgainBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            Log.i(TAG, "onCreate: intent null finish");
            finish();
            return;
        }

        // The service may be unavailable; both status bar helpers skip the call when it is null.
        statusBarManager = (SemStatusBarManager) getSystemService("sem_statusbar");
        packageName = getIntent().getStringExtra(Intent.EXTRA_PACKAGE_NAME);
        intentSender = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        context = this;

        builder =  new AlertDialog.Builder(this,
                androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        View rccStartAppDialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_rcc_start_app, null, false);

        TextView textView = rccStartAppDialogView.findViewById(R.id.dialog_body_text);
        PkgUtils pkgUtils = new PkgUtils(this);
        // The label lookup uses a PkgUid built from the package name alone.
        String appName = pkgUtils.getLabel(new PkgUid(packageName));
        boolean isTablet = DeviceFeatures.isSystemPropertySet("screen.res.tablet");
        // Both the phone and the tablet body strings receive the app name twice.
        textView.setText(isTablet
                ? getString(R.string.rcc_start_dialog_body_tablet, appName, appName)
                        : getString(R.string.rcc_start_dialog_body_phone, appName, appName));

        notShowAgainBox = rccStartAppDialogView.findViewById(R.id.cb_not_show_again);
        notShowAgainBox.setChecked(false);

        View boxHolder = rccStartAppDialogView.findViewById(R.id.not_show_again_container);
        // A click on the container toggles the flag and the box together so they stay in step.
        boxHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notShowAgain = !notShowAgainBox.isChecked();
                notShowAgainBox.setChecked(notShowAgain);
            }
        });

        builder.setView(rccStartAppDialogView);
        // With cancel disabled, back and outside touches do not cancel, so the cancel listener
        // runs only if the dialog is cancelled in code.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                hideDialog();
                finish();
            }
        });

        builder.setNegativeButton(R.string.rcc_start_dialog_open_app_anyway, openAnywayListener);
        builder.setPositiveButton(R.string.uninstall_text, uninstallListener);

        dialog = builder.create();
        // Must come after create, since the wrapper hooks the window attach listener of the
        // created dialog's decor view.
        openAnywayListener.clearListenerOnDetach(dialog);
        uninstallListener.clearListenerOnDetach(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // set button and layout
        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Both buttons fill the row with equal weight so they split its width evenly.
        LinearLayout.LayoutParams lpN = (LinearLayout.LayoutParams) buttonNegative.getLayoutParams();
        LinearLayout.LayoutParams lpP = (LinearLayout.LayoutParams) buttonPositive.getLayoutParams();
        lpN.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lpP.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lpN.weight = 1;
        lpP.weight = 1;
        buttonNegative.setLayoutParams(lpN);
        buttonPositive.setLayoutParams(lpP);
        // Posting defers the check until after layout, when the button has a measured width.
        buttonNegative.post(()-> {
            adjustButtonOrientation(buttonNegative);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Clearing the context lets a still-posted orientation check return early after
        // destruction.
        context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the restriction is lifted whenever another screen comes to the
        // front.
        restoreStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        disableStatusBar();
    }

    /**
     * Dismisses only a dialog that is showing, then drops the builder so neither is reused.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (builder != null) {
            builder = null;
        }
    }

    // Restricts the status bar while this dialog is in front
    private void disableStatusBar() {
        if (statusBarManager != null) {
            statusBarManager.disable(23068672);
        }
    }

    // Clears all status bar restrictions
    private void restoreStatusBar() {
        if (statusBarManager != null) {
            statusBarManager.disable(0);
        }
    }

    private DetachAwareClickListener openAnywayListener = new DetachAwareClickListener(
            new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The open state is set to "1" each time, and the show state is set to "0" only when
            // the checkbox was ticked.
            if (intentSender != null) {
                RiskAppRepo.getInstance(getApplicationContext())
                                    .updateOpenState(packageName, "1");
                if (notShowAgain) {
                    RiskAppRepo.getInstance(getApplicationContext())
                                    .updateShowState(packageName, "0");
                }
                // The sender is started after a 10 ms sleep on a new thread; the dialog is hidden
                // and the activity finished whether the send succeeded, failed or was interrupted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10);
                            startIntentSender(intentSender, null, 0, 0, 0);
                            Log.i(TAG, "start IntentSender = " + intentSender);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "start IntentSender failed " + intentSender, e);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        hideDialog();
                        finish();
                    }
                }).start();
            }
        }
    });

    private DetachAwareClickListener uninstallListener = new DetachAwareClickListener(
            new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A toast appears only when uninstall returns false; the activity finishes in either
            // case.
            MalwareUninstaller uninstaller = new MalwareUninstaller(getApplicationContext());
            if (!uninstaller.uninstall(new PkgUid(packageName))) {
                Toast.makeText(getContext().getApplicationContext(), R.string.uninstalled_failed_title,
                        Toast.LENGTH_SHORT).show();
            }
            hideDialog();
            finish();
        }
    });

    /**
     * Forwards clicks to the wrapped listener until the dialog window detaches, then drops the
     * reference, so any later click does nothing.
     */
    private static final class DetachAwareClickListener implements DialogInterface.OnClickListener {
        DialogInterface.OnClickListener listener;

        DetachAwareClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        public void clearListenerOnDetach(Dialog dialog) {
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                    new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    DetachAwareClickListener.this.listener = null;
                }
            });
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null)
                listener.onClick(dialog, which);
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * Compares the open-anyway text width with the button's content width. Example: text 380 px
     * against a 400 px button with 24 px padding each side gives 352, so the bar turns vertical
     * and the divider is made transparent; at 300 px the buttons stay side by side.
     */
    private void adjustButtonOrientation(Button button) {
        if (isFinishing() || context == null) {
            return;
        }
        int measureTextWidth = (int)button.getPaint().measureText(
                context.getString(R.string.rcc_start_dialog_open_app_anyway));
        int currentWidth = button.getMeasuredWidth() - button.getPaddingStart() - button.getPaddingEnd();
        Log.i(TAG, " measureTextWidth " + measureTextWidth + " currentWidth " + currentWidth);

        if (measureTextWidth > currentWidth) {
            View buttonContainer = (View) button.getParent();
            if (buttonContainer instanceof ButtonBarLayout) {
                ((ButtonBarLayout) buttonContainer).setOrientation(LinearLayout.VERTICAL);
                View divider = buttonContainer.findViewById(R.id.sem_divider1);
                if (divider != null) {
                    divider.setAlpha(0);
                }
            }
        }
    }

    private void hideDialog() {
        dismissDialog();
    }
}
